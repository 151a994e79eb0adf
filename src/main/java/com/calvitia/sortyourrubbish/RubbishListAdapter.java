/*
 * Adapts a list of RubbishVO search results to rows in the main screen's ListView. Each row shows
 * the name, the category coloured by name, and an info icon that is visible only when the item has
 * a description. The rubbish id is stored as the row's tag so the main screen's click handler can
 * open the detail page.
 */
package com.calvitia.sortyourrubbish;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvitia.sortyourrubbish.sqlite.RubbishVO;

import java.util.List;

public class RubbishListAdapter extends BaseAdapter {

    /**
     * Holds the list passed in; count, items and rows all read from it.
     */
    private List<RubbishVO> rubbishList;

    // 构造函数
    public RubbishListAdapter(List<RubbishVO> rubbishList){
        this.rubbishList = rubbishList;
    }

    @Override
    public int getCount() {
        return rubbishList.size();
    }

    @Override
    public Object getItem(int position) {
        return rubbishList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position; the real rubbish id travels in the row's tag.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View rowView = inflater.inflate(R.layout.list_rubbish_item, null);
        ImageView rubbishInfo = rowView.findViewById(R.id.item_rubbish_info);
        TextView rubbishName = rowView.findViewById(R.id.item_rubbish_name);
        TextView rubbishCategory = rowView.findViewById(R.id.item_rubbish_category);

        RubbishVO rubbishVO = rubbishList.get(position);
        rubbishName.setText(rubbishVO.getName());
        rubbishCategory.setText(rubbishVO.getCategory());
        // MainActivity casts this tag back to Integer on click, so it must stay an Integer.
        rowView.setTag(Integer.valueOf(rubbishVO.getId()));

        // Only these category names get a color, as on the detail screen; others keep the layout default.
        if("可回收垃圾".equals(rubbishCategory.getText())) {
            rubbishCategory.setTextColor(Color.BLUE);
        } else if("有害垃圾".equals(rubbishCategory.getText())) {
            rubbishCategory.setTextColor(Color.RED);
        } else if("湿垃圾".equals(rubbishCategory.getText())
                    || "厨余垃圾".equals(rubbishCategory.getText())
                    || "易腐垃圾".equals(rubbishCategory.getText())) {
            rubbishCategory.setTextColor(Color.rgb(36, 163, 47));
        } else if("干垃圾".equals(rubbishCategory.getText())
                || "其他垃圾".equals(rubbishCategory.getText())) {
            rubbishCategory.setTextColor(Color.rgb(80, 39, 0));
        }
        // The empty-string test is safe when the description is null, and null is then caught by
        // the second test; either case hides the icon but keeps its space.
        if("".equals(rubbishVO.getDescribe()) || rubbishVO.getDescribe() == null) {
            rubbishInfo.setVisibility(View.INVISIBLE);
        } else {
            rubbishInfo.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
