/*
 * Renders the header row of one rubbish-type group: its title, its total size, a checkbox that can
 * show a partial state, and an arrow that turns when the group opens or closes. bind fills the
 * views from a RubbishType and sets the checkbox through updateCheckBox. It also attaches a click
 * handler that sends the group's type and checked flag to the RubbishCallback. The handler reads
 * the listener stored by setListener at tap time; the adapter calls setListener right after bind.
 * The library calls expand and collapse, which only animate the arrow.
 */
package com.zenriza.add.adapter;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitor.launcher.R;
import com.zenriza.add.callback.RubbishCallback;
import com.zenriza.add.model.FileSize;
import com.zenriza.add.model.RubbishType;
import com.zenriza.add.utils.AppHelper;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class RubbishTypeViewHolder extends GroupViewHolder {

    private TextView nameText;
    private TextView sizeText;
    private CheckBox checkBox;
    private ImageView arrowIcon;
    private RubbishCallback listener;

    public RubbishTypeViewHolder(View itemView) {
        super(itemView);

        checkBox = itemView.findViewById(R.id.j2);
        nameText = itemView.findViewById(R.id.j0);
        sizeText = itemView.findViewById(R.id.j1);
        arrowIcon = itemView.findViewById(R.id.iz);
    }

    /**
     * Groups that are not a RubbishType are left unbound, keeping the recycled row's views.
     */
    public void bind(ExpandableGroup group) {
        if (group instanceof RubbishType) {
            final String text = ((RubbishType) group).getTitle();

            // updateCheckBox below overwrites this value, deriving the state from the item counts
            // rather than the stored flag.
            checkBox.setChecked(((RubbishType) group).isChecked());
            nameText.setText(text);

            FileSize formattedSize = AppHelper.formatSize(((RubbishType) group).getSize(),
                    true);
            sizeText.setText(formattedSize.value + formattedSize.unit);

            // Update the checkbox
            try {
                RubbishType rubbishType = (RubbishType) group;
                updateCheckBox(rubbishType, checkBox);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // On check event
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the group's stored checked flag, read at tap time, together with its
                    // type.
                    listener.onGroupChecked(((RubbishType) group).getType(),
                            ((RubbishType) group).isChecked());
                }
            });
        }
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        // Turns the arrow half a turn about its centre, from 360 to 180 degrees over 300 ms.
        // Fill-after holds it at 180 once done, so the arrow stays flipped while the group is
        // expanded.
        RotateAnimation rotate =
                new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowIcon.setAnimation(rotate);
    }

    private void animateCollapse() {
        // Reverses animateExpand, turning from 180 back to 360 degrees so the arrow returns to its
        // starting orientation.
        RotateAnimation rotate =
                new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowIcon.setAnimation(rotate);
    }

    public void setListener(RubbishCallback listener) {
        this.listener = listener;
    }

    // Fully checked only when the group has items and all of them are checked
    public void updateCheckBox(RubbishType type, CheckBox checkBox) {
        // Worked cases: 5 items with 2 checked give an unchecked box with the bu drawable, marking
        // a partly checked group. 5 of 5 gives a checked box with ch. 0 checked, or an empty
        // group, gives an unchecked box with ch.
        if (type.getItemCount() > 0 && type.getCheckedCount() >= type.getItemCount()) {
            checkBox.setButtonDrawable(R.drawable.ch);
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
            if (type.getCheckedCount() > 0) {
                checkBox.setButtonDrawable(R.drawable.bu);
            } else {
                checkBox.setButtonDrawable(R.drawable.ch);
            }
        }
    }
}
