// Stand-in for materialexpansionpanel's MaterialExpansionPanelView (served by no registry): a
// vertical panel whose title row expands or collapses the views below it.
package com.takeiteasy.materialexpansionpanel.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialExpansionPanelView extends LinearLayout {
    private final TextView title;
    private TextView contentText;
    private boolean expanded = true;

    public MaterialExpansionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setPadding(16, 16, 16, 16);
        title.setOnClickListener(v -> {
            if (expanded) collapse(); else expand();
        });
        addView(title, 0);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setContentText(CharSequence text) {
        if (contentText == null) {
            contentText = new TextView(getContext());
            addView(contentText);
        }
        contentText.setText(text);
        contentText.setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        showContent(true);
    }

    public void collapse() {
        showContent(false);
    }

    private void showContent(boolean show) {
        expanded = show;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** The panel has no margins to adjust here. */
    public void enableMarginAdjustment(boolean enable) {
    }

    /** The panel shows no buttons. */
    public void hideButtons() {
    }

    /** The panel shows no subtitle. */
    public void hideSubTitle() {
    }
}
