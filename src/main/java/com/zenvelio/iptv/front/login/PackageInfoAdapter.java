/*
 * Shows account packages in a list, one row per package with its name, price and expiry time.
 * updateDataSet swaps the contents, and getView fills recycled rows through a ViewHolder kept in
 * each row's tag. The backing list is static, so every instance of this adapter shares and changes
 * the same list.
 */
package com.zenvelio.iptv.front.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvelio.iptv.R;
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse;
import com.zenvelio.iptv.front.AdapterFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PackageInfoAdapter extends AdapterFactory.UiArrayAdapter<AccountInfoResponse.Package> {

    /**
     * Passed to the superclass as the backing list, so clear and addAll change this shared list
     * directly.
     */
    public static final List<AccountInfoResponse.Package> packages = new ArrayList<>();

    public static final String EXPIRE_DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
    // Инфлейтер разметки списка
    public final LayoutInflater inflater;
    // Дата формат сроков истечения пакетов
    public final DateFormat dateFormat = new SimpleDateFormat(EXPIRE_DATE_FORMAT, Locale.getDefault());

    public PackageInfoAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, packages);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Always empties the list first. A null argument leaves the list empty and marks the data
     * invalidated rather than changed.
     */
    @Override public void updateDataSet(List<AccountInfoResponse.Package> data) {
        clear();
        if (data == null) notifyDataSetInvalidated();
        else {
            addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder mainHolder;
        // A recycled row already carries its holder in its tag, which was set when the row was
        // first inflated in the branch below.
        if (convertView != null) {
            mainHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_info_package, parent, false);

            // Создаем и заполняем холдер
            mainHolder = new ViewHolder();
            mainHolder.nameText = convertView.findViewById(R.id.packageInfoNameText);
            mainHolder.priceText = convertView.findViewById(R.id.packageInfoPriceText);
            mainHolder.expireText = convertView.findViewById(R.id.packageInfoExpireText);

            convertView.setTag(mainHolder);
        }

        mainHolder.nameText.setText(getItem(position).getName());
        mainHolder.priceText.setText(getItem(position).getPrice());
        // The expiry is shown as day.month.year, then 24-hour time with seconds, using the default
        // locale captured when the adapter was created.
        mainHolder.expireText.setText(dateFormat.format(getItem(position).getExpire()));

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameText;
        public TextView priceText;
        public TextView expireText;
    }
}
