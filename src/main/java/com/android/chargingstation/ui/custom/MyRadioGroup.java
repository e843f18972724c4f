package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout whose RadioButtons form one exclusive group at any depth, so they can sit inside
 * nested layouts, which a RadioGroup does not allow. It sets its own OnCheckedChangeListener on
 * each of those buttons.
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Told the id of the newly checked button, or -1 after clearSelected.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    // Set while the group changes buttons itself, so those changes are not reported again.
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener buttonListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (updating || !isChecked) {
                        return;
                    }
                    updating = true;
                    uncheckOthers(MyRadioGroup.this, button);
                    updating = false;
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, button.getId());
                    }
                }
            };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachButtons(this);
    }

    /**
     * Every addView variant ends here, so buttons in views added later join the group too.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachButtons(child);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Whether any button of the group is checked.
     */
    public boolean isChecked() {
        return findChecked(this) != null;
    }

    /**
     * The id of the checked button, or -1 when none is checked.
     */
    public int getCheckedRadioButtonId() {
        RadioButton checked = findChecked(this);
        return checked == null ? -1 : checked.getId();
    }

    /**
     * Unchecks every button, then tells the listener -1 once.
     */
    public void clearSelected() {
        updating = true;
        uncheckOthers(this, null);
        updating = false;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, -1);
        }
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Unchecks every RadioButton below view except keep, which may be null.
     */
    private void uncheckOthers(View view, CompoundButton keep) {
        if (view instanceof RadioButton) {
            if (view != keep) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), keep);
            }
        }
    }

    private RadioButton findChecked(View view) {
        if (view instanceof RadioButton) {
            return ((RadioButton) view).isChecked() ? (RadioButton) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton checked = findChecked(group.getChildAt(i));
                if (checked != null) {
                    return checked;
                }
            }
        }
        return null;
    }
}
