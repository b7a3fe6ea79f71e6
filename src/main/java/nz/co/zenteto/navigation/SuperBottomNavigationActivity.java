package nz.co.zenteto.navigation;

import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;

/**
 * The main screen: a bottom navigation bar over the content of the selected tab. KEY_TAB_ID names
 * the menu id of the tab to open (R.id.tab_map when absent).
 */
public class SuperBottomNavigationActivity extends BaseActivity {

    public static final String KEY_TAB_ID = "KEY_TAB_ID";

    protected BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setSelectedItemId(getIntent().getIntExtra(KEY_TAB_ID, R.id.tab_map));
    }
}
