/*
 * Bottom popup that shows one shelter's details and reports which of four action buttons was
 * pressed, passing an action code and the shelter to the listener. Clicks are ignored until both a
 * listener and a shelter have been set, so setShelterItem must come before the buttons do
 * anything. showPopup casts the context to an Activity to find the window it anchors to.
 */
package com.pritanix.gov.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritanix.gov.R;
import com.pritanix.gov.data.ShelterItem;

/**
 * Bottom popup showing one shelter with four actions: 1 nearby search, 2 route to it, 3 route
 * from it, 4 dial. A touch outside closes it and still reaches the map below.
 */
public class ShelterPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvArea;
    private TextView tvCapacity;
    private TextView tvPhone;
    private ShelterItem shelterItem;
    private ShelterPopupListener listener;

    public ShelterPopup(Context context, int width, int height) {
        // The content view is inflated with no parent, so its root layout parameters are dropped
        // and the given width and height size the popup.
        super(LayoutInflater.from(context).inflate(R.layout.popup_shelter, null), width, height);
        this.context = context;
        View view = getContentView();
        tvName = view.findViewById(R.id.tv_shelter_name);
        tvAddress = view.findViewById(R.id.tv_shelter_address);
        tvArea = view.findViewById(R.id.tv_shelter_area);
        tvCapacity = view.findViewById(R.id.tv_shelter_capacity);
        tvPhone = view.findViewById(R.id.tv_shelter_phone);
        view.findViewById(R.id.btn_shelter_nearby).setOnClickListener(this);
        view.findViewById(R.id.btn_shelter_route_to).setOnClickListener(this);
        view.findViewById(R.id.btn_shelter_route_from).setOnClickListener(this);
        view.findViewById(R.id.btn_shelter_dial).setOnClickListener(this);
        // A non-null background together with outside touch lets a touch outside dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setShelterItem(ShelterItem shelterItem) {
        this.shelterItem = shelterItem;
        tvName.setText(shelterItem.getName());
        // Address, area, capacity and phone go through formatted string resources, while the name
        // is shown as is.
        tvAddress.setText(context.getString(R.string.shelter_address, shelterItem.getAddress()));
        tvArea.setText(context.getString(R.string.shelter_area, shelterItem.getArea()));
        tvCapacity.setText(context.getString(R.string.shelter_capacity, shelterItem.getCapacity()));
        tvPhone.setText(context.getString(R.string.shelter_phone, shelterItem.getPhone()));
    }

    /**
     * Shows the popup at the bottom of the hosting activity's window.
     */
    public void showPopup() {
        // Anchoring on the decor view with bottom gravity and zero offsets puts the popup against
        // the window's bottom edge.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnItemClickListener(ShelterPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null || shelterItem == null) {
            return;
        }
        int id = v.getId();
        // The codes are fixed by button id; a click from any other view passes no code.
        if (id == R.id.btn_shelter_nearby) {
            listener.onItemClick(1, shelterItem);
        } else if (id == R.id.btn_shelter_route_to) {
            listener.onItemClick(2, shelterItem);
        } else if (id == R.id.btn_shelter_route_from) {
            listener.onItemClick(3, shelterItem);
        } else if (id == R.id.btn_shelter_dial) {
            listener.onItemClick(4, shelterItem);
        }
    }

    public interface ShelterPopupListener {
        void onItemClick(int type, ShelterItem item);
    }
}
