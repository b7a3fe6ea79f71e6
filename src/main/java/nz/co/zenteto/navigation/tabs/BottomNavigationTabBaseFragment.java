package nz.co.zenteto.navigation.tabs;

import android.app.Fragment;

/**
 * Base of the fragments shown as tabs of SuperBottomNavigationActivity. A tab is shown and hidden,
 * not replaced, when the user switches tabs, so it keeps its state and learns of the switch
 * through onHiddenChanged.
 */
public abstract class BottomNavigationTabBaseFragment extends Fragment {
}
