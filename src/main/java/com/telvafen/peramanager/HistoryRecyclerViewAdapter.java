package com.telvafen.peramanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecyclerViewAdapter extends RecyclerView.Adapter<HistoryRecyclerViewAdapter.ViewHolder> {

    private List<String> transaction, amount, date;
    private String currency;
    private SharedPreferences prefs;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    HistoryRecyclerViewAdapter(Context context, List<String> transaction, List<String> amount, List<String> date, String currency) {
        this.mInflater = LayoutInflater.from(context);
        this.transaction = transaction;
        this.amount = amount;
        this.date = date;
        this.currency = currency;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.history_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvTransaction.setText(transaction.get(position));
        holder.tvAmount.setText(amount.get(position));
        holder.tvDate.setText(date.get(position));
        holder.tvCurrency.setText(currency);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The three lists are assumed to have the same length, so the transaction list alone gives
        // the row count.
        return transaction.size();
    }

    // holds the views for each row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        TextView tvTransaction, tvAmount, tvDate, tvCurrency;

        ViewHolder(View itemView) {
            super(itemView);
            tvTransaction = itemView.findViewById(R.id.tvTransaction);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvCurrency = itemView.findViewById(R.id.tvCurrency);
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be -1 while the list is changing, so the listener may
            // receive -1.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null) mClickListener.onItemLongClick(view, getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    // allows clicks on rows to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callbacks for click events on rows
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    // adds a single item to the top of the recycler view with specific data
    void addSingleItem(String transaction, String amount, String date) {
        // Inserting at index 0 keeps the newest entry on top, matching the order getArrayList
        // restores.
        this.transaction.add(0, transaction);
        this.amount.add(0, amount);
        this.date.add(0, date);
        notifyItemInserted(0);
    }

    // retrieves a single item at the specified id
    String getData(String data, int id){
        switch (data){
            case "transaction":
                return transaction.get(id);
            case "amount":
                return amount.get(id);
            case "date":
                return date.get(id);
        }
        // Unknown field names give null.
        return null;
    }

    // removes a single item from the array lists and updates the SharedPrefs
    void removeSingleItem(int id, String currentAcc) {
        // All three lists must shrink together so positions stay aligned before they are saved and
        // the new count is written.
        transaction.remove(id);
        amount.remove(id);
        date.remove(id);

        // updates the shared preferences with the updated transactions lists and sets a new total count
        saveArrayList(transaction, "transaction", currentAcc);
        saveArrayList(amount, "amount", currentAcc);
        saveArrayList(date, "date", currentAcc);
        prefs.edit().putInt(currentAcc + "Count", transaction.size()).apply();

        notifyItemRemoved(id);
    }

    void moveAccount(String from, String to) {
        // Replaces the shown lists with the ones stored under the source account, then copies them
        // to the target account.
        transaction = getArrayList("transaction", from);
        amount = getArrayList("amount", from);
        date = getArrayList("date", from);

        saveArrayList(transaction,"transaction", to);
        saveArrayList(amount,"amount", to);
        saveArrayList(date,"date", to);
        prefs.edit().putInt(to + "Count", transaction.size()).apply();
    }

    // saves the string arrays to the shared prefs
    private void saveArrayList(List<String> list, String key, String currentAcc){
        for(int i = list.size() - 1; i > -1 ; i--){
            // Stored in reverse, so key 0 holds the last (oldest) entry and key size-1 the first
            // (newest); for [c, b, a], key2=c, key1=b, key0=a.
            prefs.edit().putString(currentAcc + key + i, list.get(list.size() - i - 1)).apply();
        }
    }

    // retrieves a string arraylist from the shared prefs
    ArrayList<String> getArrayList(String key, String currentAcc) {
        ArrayList<String> tempList = new ArrayList<>();
        // Reads from Count-1 down to 0, undoing the reverse save so the newest entry comes first
        // again. The one Count bounds all three lists, and keys at or above it are ignored. A
        // missing key yields "".
        for(int i = prefs.getInt(currentAcc + "Count", 0) - 1; i > -1; i--) {
            tempList.add(prefs.getString(currentAcc + key + i, ""));
        }
        return tempList;
    }

}
