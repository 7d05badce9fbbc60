/*
 * Shows one selectable TextView for each card amount in CardInfo.CARD_AMOUNT and tracks which one
 * is chosen. init inflates the layout and ties each amount to a view ID named after it. setLimit
 * disables the amounts below a numeric limit and selects the first allowed one, while clicks move
 * the selection. getCurrentLevel returns the amount at the selected index.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.pay.model.CardInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;

public class CardLevel extends LinearLayout implements View.OnClickListener{
    private static final String ITEM_ID_PERFIX = "level_";

    /**
     * ids, items and LEVELS share one index: position i in each refers to the same amount.
     */
    private static final int[] LEVELS = CardInfo.CARD_AMOUNT;
    private int[] ids = new int[LEVELS.length];
    private ArrayList<TextView> items = null;
    private int currentIndex = 0;
    private String limit ;

    public CardLevel(Context context) {
        super(context);
        init();
    }

    public CardLevel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLevel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must contain a TextView for every amount, or findView throws on a null view.
     * limit is still null here, so refreshView returns without selecting anything.
     */
    private void init() {
        inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "sdk_card_pay_level"), this);
        findView();
        refreshView();
    }

    /*
     * giving the item view a id with amount value
     */
    private void findView() {
        items = new ArrayList<>();
        int size = LEVELS.length;
        for (int i = 0; i < size; i++) {
            // An amount of 50, for instance, is looked up as the view ID named "level_50".
            ids[i] = getId(ITEM_ID_PERFIX + LEVELS[i]);
            TextView tv = (TextView) findViewById(ids[i]);
            tv.setOnClickListener(this);
            items.add(tv);
        }
    }

    /**
     * Clears the previous selection before marking the new one, so only one item shows as
     * selected.
     */
    private void setDefaultLevel(int index) {
        items.get(currentIndex).setSelected(false);
        items.get(index).setSelected(true);
        currentIndex = index;
    }

    /**
     * If the amounts were 10, 50 and 100 and the limit were "30", 10 would be disabled and 50
     * enabled and selected, with 100 enabled. If every amount is below the limit, all are disabled
     * and the selection stays unchanged.
     */
    private void refreshView() {
        if (TextUtils.isEmpty(limit)) {
            return;
        }

        boolean isSetDefault = false;
        // A non-numeric limit throws NumberFormatException from parseFloat.
        Float limitLevel = Float.parseFloat(limit);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (LEVELS[i] < limitLevel) {
                items.get(i).setEnabled(false);
            } else {
                items.get(i).setEnabled(true);
                if (!isSetDefault) {
                    isSetDefault = true;
                    setDefaultLevel(i);
                }
            }
        }
    }

    /**
     * Returns the first amount as a fallback if the index is out of range; it also returns the
     * first amount before any selection is made, since currentIndex starts at 0.
     */
    public int getCurrentLevel() {
        if (currentIndex >= 0 && currentIndex < LEVELS.length) {
            return LEVELS[currentIndex];
        } else {
            return LEVELS[0];
        }
    }

    private View findViewById(String idName) {
        return findViewById(getId(idName));
    }

    private int getId(String idName) {
        return ResourceUtil.getId(getContext(), idName);
    }

    /**
     * An empty value is ignored, so once set, the limit can be replaced but not cleared.
     */
    public void setLimit(String limit) {
        if (TextUtils.isEmpty(limit)) {
            return;
        }
        this.limit = limit;
        refreshView();
    }

    public String getLimit() {
        return limit;
    }

    /**
     * Compares the clicked ID with every amount's ID, selecting the match and deselecting all the
     * others.
     */
    @Override
    public void onClick(View v) {
        synchronized (v) {
            int size = ids.length;
            for (int i = 0; i < size; i++) {
                if (v.getId() == ids[i]) {
                    SDKLog.i("Card level click : [" + LEVELS[i] + "]");
                    currentIndex = i;
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
        }
    }
}
