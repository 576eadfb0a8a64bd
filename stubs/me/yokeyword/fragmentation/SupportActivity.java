// Stand-in for the Fragmentation library's SupportActivity: an AppCompat activity whose
// SupportFragments push their started fragments onto its content.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Adds nothing to AppCompatActivity, whereas Fragmentation's SupportActivity also loads root
 * fragments and passes back presses to them.
 */
public class SupportActivity extends AppCompatActivity {
}
