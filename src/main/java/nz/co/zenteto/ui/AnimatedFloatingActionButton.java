package nz.co.zenteto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gordonwong.materialsheetfab.AnimatedFab;

/**
 * A floating action button that MaterialSheetFab can morph into its sheet: it is shown again when
 * the sheet closes and hidden while the sheet is open.
 */
public class AnimatedFloatingActionButton extends FloatingActionButton implements AnimatedFab {

    public AnimatedFloatingActionButton(Context context) {
        super(context);
    }

    public AnimatedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // Both show paths share one rule: visibility alone changes, never position.
        show(0, 0);
    }

    /**
     * The button stays where the layout puts it, so the translation MaterialSheetFab passes is not
     * used.
     */
    @Override
    public void show(float translationX, float translationY) {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE, not GONE: the button keeps its size and place in the layout while the sheet
        // is open.
        setVisibility(View.INVISIBLE);
    }
}
