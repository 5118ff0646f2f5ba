/*
 * A compound list row that inflates its own layout and shows a top text, two sub texts, right and
 * bottom-right texts, and a right-side icon. Each text setter goes through setTextOrHide, so null
 * or empty text removes that view from the layout. The icon comes from a style attribute at
 * construction, or from setIconRight. In the layout editor the views are not inflated and stay
 * null, and the getters return an empty string for a view or text that is missing.
 */
package com.here.hereautomobilecompanion.ui.maploader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;

public class CatalogListItem extends LinearLayout {

    public TextView topText;
    public TextView subText;
    public TextView rightText;
    public TextView rightBottomText;
    public ImageView iconRight;
    public TextView subText2;


    /**
     * Null is treated as empty, and empty text sets the view to GONE, so it takes no room in the
     * row.
     */
    public static void setTextOrHide(String text, TextView textview) {
        if (text == null) text = "";
        textview.setText(text);
        if (text.length() == 0) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setVisibility(View.VISIBLE);
        }
    }
    public CatalogListItem(Context context) {
        super(context);
        // In the layout editor nothing is inflated, so the view fields stay null.
        if (isInEditMode()) {
            return;
        }
        initViews();

    }

    public final void applyAttributes(Context context, AttributeSet attributeSet) {
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, Styleables.CatalogListItem);

        typedArray.recycle();
        initViews();

        // The ListItem attribute at index 1 gives the right icon resource; the default 0 hides the
        // icon.
        typedArray = getContext().obtainStyledAttributes(attributeSet,
                Styleables.ListItem, 0, 0);
        setIconRight(typedArray.getResourceId(1, 0));
        typedArray.recycle();

    }


    public final void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // attachToRoot is true, so the inflated children go straight into this LinearLayout, which
        // the lookups below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.catalog_list_item, this, true);
        topText = (TextView) findViewById(R.id.top_text);
        subText = (TextView) findViewById(R.id.sub_text);
        rightText = (TextView) findViewById(R.id.right_text);
        iconRight = (ImageView) findViewById(R.id.icon_right);
        rightBottomText = (TextView) findViewById(R.id.subtext_right);
        subText2 = (TextView) findViewById(R.id.sub_text2);
    }

    public CatalogListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public CatalogListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);

    }

    public String getSubText() {
        if (subText != null && subText.getText() != null) {
            return subText.getText().toString();
        }
        return "";
    }

    public String getSubText2(){
        if (subText2 != null && subText2.getText() != null) {
            return subText2.getText().toString();
        }
        return "";
    }

    public String getTopText() {
        if (topText != null && topText.getText() != null) {
            return topText.getText().toString();
        }
        return "";
    }

    /**
     * Resource 0 means no icon.
     */
    public void setIconRight(final int resourceId) {

        if (resourceId != 0) {
            iconRight.setImageResource(resourceId);
            iconRight.setVisibility(View.VISIBLE);
        } else {
            iconRight.setImageBitmap(null);
            // INVISIBLE rather than GONE, so the icon keeps its space in the row.
            iconRight.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightBottomText(String rightBottomText) {
        setTextOrHide(rightBottomText, this.rightBottomText);
    }

    public void setRightText(String rightText) {
        setTextOrHide(rightText, this.rightText);
    }

    public void setSubText(String subText) {
        setTextOrHide(subText, this.subText);
    }

    public void setSubText2(String subText2) {
        setTextOrHide(subText2, this.subText2);
    }

    public void setTopText(String topText) {
        setTextOrHide(topText, this.topText);
    }
}
