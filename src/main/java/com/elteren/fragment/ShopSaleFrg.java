/*
 * Declares an empty Fragment subclass with no views or behavior.
 */
package com.elteren.fragment;

import android.support.v4.app.Fragment;

public class ShopSaleFrg extends Fragment {
}
