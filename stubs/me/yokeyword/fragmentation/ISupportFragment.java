// Stand-in for the Fragmentation library's ISupportFragment: the type its start calls take.
package me.yokeyword.fragmentation;

/**
 * Only RESULT_OK here; Fragmentation's interface also declares RESULT_CANCELED, the launch modes
 * and the fragment callbacks.
 */
public interface ISupportFragment {
    int RESULT_OK = -1;
}
