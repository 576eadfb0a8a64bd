// Stand-in for yyydjk.com.library.CouponView (a coupon-shaped container with cut edges): a plain
// FrameLayout whose background gives the shape.
package yyydjk.com.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CouponView extends FrameLayout {

    public CouponView(Context context) {
        super(context);
    }

    /**
     * The stub ignores the coupon attributes and draws no cut edges, unlike the library's
     * CouponView, which reads them and draws its edges itself.
     */
    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
