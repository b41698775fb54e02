package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.browser.usercenter.SelectAccountActivity;
import com.qihoo360.accounts.QihooAccount;

/**
 * The accounts on the device as rows of the account list; a tap signs in with that account.
 */
public class AccountListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final SelectAccountActivity activity;
    private final QihooAccount[] accounts;

    public AccountListAdapter(SelectAccountActivity activity, QihooAccount[] accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.length;
    }

    @Override
    public Object getItem(int position) {
        return accounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(accounts[position].account);
        view.setTextColor(activity.getResources().getColor(SelectAccountActivity.isDarkTheme(activity)
                ? com.qihoo.browser.R.color.text_dark : com.qihoo.browser.R.color.text_light));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectAccountActivity.selectAccount(activity, accounts[position]);
    }
}
