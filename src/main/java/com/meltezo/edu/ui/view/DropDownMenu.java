package com.meltezo.edu.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;

import com.meltezo.edu.bean.DropMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of the organizations under its anchor; picking one selects it and tells the
 * listener.
 */
public class DropDownMenu {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private List<DropMenuBean> data = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;

    public DropDownMenu(int width, Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public DropDownMenu setData(List<DropMenuBean> data) {
        this.data = data;
        return this;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void showPopupWindow(View anchor) {
        List<String> names = new ArrayList<>();
        for (DropMenuBean bean : data) {
            names.add(bean.isSelected() ? "✓ " + bean.getName() : bean.getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(i == position);
            }
            popupWindow.dismiss();
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(data.get(position));
            }
        });
        popupWindow.setContentView(listView);
        popupWindow.showAsDropDown(anchor);
    }

    public interface OnItemSelectListener {
        void onItemSelected(DropMenuBean dropMenuBean);
    }
}
