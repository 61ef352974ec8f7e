package jp.co.valvilio.broadband.sim.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Wi-Fiスポット一覧の並び順ドロップダウン用アダプター. 項目は並び順の表示文字列.
 */
public class ListSortAdapter extends ArrayAdapter<String> {

    public ListSortAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * 並び順の項目を設定する.
     *
     * @param data 並び順の表示文字列
     */
    public void setData(ArrayList<String> data) {
        clear();
        addAll(data);
    }
}
