package jp.co.valvilio.broadband.sim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.valvilio.broadband.sim.type.AccountType;

/**
 * ログインする電話番号の一覧. 1行に電話番号と利用者名を表示する.
 */
public class TelnoListAdapter extends ArrayAdapter<AccountType> {

    public TelnoListAdapter(Context context, ArrayList<AccountType> accounts) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        AccountType account = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(account.telno);
        ((TextView) view.findViewById(android.R.id.text2)).setText(account.username);
        return view;
    }
}
