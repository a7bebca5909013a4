/*
 * Tracks balances and transaction histories for one default account and any number of extra
 * accounts, storing everything in the default SharedPreferences under keys prefixed by the account
 * number ("" for the default, then "0", "1", ...), with a global "NOAccounts" count of extras.
 * showAccount loads one account's name, currency, balance and newest-first history into a
 * RecyclerView adapter. The add/subtract dialog and the long-press delete each update the stored
 * balance, the balance view and the adapter together. New accounts are created only in the
 * rewarded-video reward callback, and deleting an account shifts every later slot down by one. The
 * options menu is rebuilt through invalidateOptionsMenu whenever account names or the account
 * count change.
 */
package com.telvafen.peramanager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
    implements HistoryRecyclerViewAdapter.ItemClickListener {
  /**
   * Parallel lists shown by the adapter: the same index in transaction, amount and date describes
   * one entry, ordered newest first as getArrayList builds them.
   */
  ArrayList<String> transaction = new ArrayList<String>();
  ArrayList<String> amount = new ArrayList<String>();
  ArrayList<String> date = new ArrayList<String>();
  HistoryRecyclerViewAdapter adapter;
  /**
   * Selects the key prefix for every preference read and write; extra accounts use their index as
   * a string, so account 2's balance lives under "2currentBalance".
   */
  String accountNumber = ""; // "" is the default account
  private RewardedVideoAd mRewardedVideoAd;
  private AdView mAdView;
  /**
   * Holds every account's data; all methods here read and write through this one store.
   */
  SharedPreferences prefs;
  private InterstitialAd mInterstitialAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // The SDK is initialized before the rewarded instance is requested and loaded below, so ads
    // can be fetched.
    MobileAds.initialize(this, getString(R.string.real_rewarded_ad));
    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
      @Override
      public void onRewardedVideoAdLeftApplication() {}

      @Override
      public void onRewardedVideoStarted() {}

      @Override
      public void onRewardedVideoAdFailedToLoad(int i) {}

      @Override
      public void onRewardedVideoAdOpened() {}

      @Override
      public void onRewardedVideoAdLoaded() {}

      @Override
      public void onRewardedVideoCompleted() {}

      @Override
      public void onRewardedVideoAdClosed() {
        // Loads the next rewarded video as soon as one closes, so "Add Account" finds an ad ready
        // next time.
        loadRewardedVideoAd();
      }

      @Override
      public void onRewarded(RewardItem rewardItem) {
        // The new account takes the old count as its index: with accounts "0" and "1" stored,
        // NOAccounts is 2, so the new account is "2" and the count becomes 3.
        int numberOfAccounts = prefs.getInt("NOAccounts", 0);
        prefs.edit().putInt("NOAccounts", numberOfAccounts + 1).apply();
        accountNumber = String.valueOf(numberOfAccounts);
        showAccount(accountNumber);
        Toast.makeText(MainActivity.this, "New account successfully created", Toast.LENGTH_SHORT)
            .show();
        // Rebuilds the options menu so the new account appears in it.
        invalidateOptionsMenu();
      }
    });
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(getString(R.string.real_big_ad));
    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
      // An interstitial is loaded only after an account is deleted, and this listener shows it the
      // moment it arrives.
      mInterstitialAd.show();
        super.onAdLoaded();
      }
    });
    mAdView = findViewById(R.id.adView);
    mAdView.loadAd(new AdRequest.Builder().build());
    mAdView.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        // Requests a fresh banner once the current one is closed, so the slot is not left empty.
        mAdView.loadAd(new AdRequest.Builder().build());
        super.onAdClosed();
      }
    });

    loadRewardedVideoAd();
    // Starts on the default account, since accountNumber is still "" here.
    showAccount(accountNumber);
  }
  private void loadRewardedVideoAd() {

    mRewardedVideoAd.loadAd(getString(R.string.real_rewarded_ad), new AdRequest.Builder().build());
  }

  /**
   * Each call reloads the lists from preferences and builds a new adapter, so any switch of
   * account or reset after a delete goes through here. Name, currency and balance fall back to
   * "Default", "Php" and "0.00" for an account with no stored values.
   */
  public void showAccount(String accountNumber) {
    String currency = prefs.getString(accountNumber + "currency", "Php");
    TextView tvAccountName = findViewById(R.id.tvAccountName);
    TextView tvCurrency = findViewById(R.id.tvBalCurrency);
    tvAccountName.setText(prefs.getString(accountNumber + "accountName", "Default"));
    tvCurrency.setText(currency);
    TextView tv = findViewById(R.id.tvBalance);
    tv.setText(prefs.getString(accountNumber + "currentBalance", "0.00"));
    // create data
    transaction = getArrayList("transaction", accountNumber);
    amount = getArrayList("amount", accountNumber);
    date = getArrayList("date", accountNumber);

    // set up the RecyclerView
    final RecyclerView recyclerView = findViewById(R.id.historyRecycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter receives the currency so each row can show it next to its amount.
    adapter = new HistoryRecyclerViewAdapter(this, transaction, amount, date, currency);
    adapter.setClickListener(this);
    recyclerView.setAdapter(adapter);
    adapter.registerAdapterDataObserver(
        new RecyclerView.AdapterDataObserver() {
          @Override
          public void onItemRangeInserted(int positionStart, int itemCount) {
            // New entries are added at position 0 as the newest, so scrolling to the inserted
            // position keeps the latest transaction in view.
            recyclerView.scrollToPosition(positionStart);
            super.onItemRangeInserted(positionStart, itemCount);
          }
        });
  }

  public void btnSubtract(View v) {
    // false makes the confirm handler subtract the amount and prefix it with "-".
    showTransactionDialog(false);
  }

  public void btnAdd(View v) {
    showTransactionDialog(true);
  }

  /**
   * Shows the amount/details form; on confirm it updates balance, history and adapter in one step,
   * and an empty amount leaves the dialog open with nothing saved.
   */
  void showTransactionDialog(Boolean add) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater =
        (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflate and set the layout for the dialog
    final ViewGroup parent = findViewById(R.layout.activity_main);
    View dialogView = inflater.inflate(R.layout.transaction_dialog, parent, false);

    final EditText etAmount = dialogView.findViewById(R.id.etAmount);
    final EditText etTransaction = dialogView.findViewById(R.id.etTransaction);
    final Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
    final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
    etAmount.addTextChangedListener(
        new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // reformat the amount with grouping separators, keeping a trailing decimal point
            if (before != count && count != 0) {
              String working = s.toString().replaceAll(",", "");
              // An ending point with an earlier point in the text is a second point and is
              // dropped: "1.5." becomes "1.5".
              if (working.endsWith(".") && working.indexOf(".") != working.length() - 1) {
                working = working.substring(0, working.length() - 1);
              }
              DecimalFormat amountFormat =
                  new DecimalFormat("#,###.####", new DecimalFormatSymbols(Locale.US));
              // Zeros typed after the point are kept, so "1.0" stays while the user goes on to
              // "1.05".
              if (working.contains(".")) {
                // The digit count after the point, capped at the pattern's four, sets the minimum
                // fraction digits, so "1.0" has 1 and formats as "1.0" instead of "1".
                amountFormat.setMinimumFractionDigits(
                    Math.min(4, working.length() - working.indexOf(".") - 1));
              }
              // A leading "0" lets a lone point, as in ".", parse as zero.
              String formatedString = amountFormat.format(Double.parseDouble("0" + working));
              // The formatter drops a bare trailing point, so it is added back when it is the only
              // point: "12." formats to "12" and becomes "12." again.
              if (working.endsWith(".") && working.indexOf(".") == working.length() - 1) {
                formatedString += ".";
              }
              etAmount.setText(formatedString);
              // Replacing the text resets the cursor, so it is moved to the end for typing to
              // continue.
              etAmount.setSelection(formatedString.length());
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        });
    // The same tinted drawable instance is then set as the background of both fields.
    Drawable bgBox = etAmount.getBackground(); // get the default background
    bgBox.setColorFilter(
        Color.WHITE, PorterDuff.Mode.SRC_ATOP); // tint the background white
    // setBackground is used on versions above JELLY_BEAN, setBackgroundDrawable otherwise.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      etAmount.setBackground(bgBox);
      etTransaction.setBackground(bgBox);
    } else {
      etAmount.setBackgroundDrawable(bgBox);
      etTransaction.setBackgroundDrawable(bgBox);
    }

    builder.setView(dialogView);
    final AlertDialog alertDialog = builder.create();

    btnConfirm.setOnClickListener(
        new View.OnClickListener() {
          @SuppressLint("SimpleDateFormat")
          @Override
          public void onClick(View view) {
            mAdView.loadAd(new AdRequest.Builder().build());
            // Stored balances carry grouping commas, so they are stripped before parsing:
            // "1,234.5" parses as 1234.5.
            String currentBal =
                prefs.getString(accountNumber + "currentBalance", "0.00").replaceAll(",", "");
            double currentBalance = Double.parseDouble(currentBal);
            String amountStr = etAmount.getText().toString().trim();
            amountStr = amountStr.replaceAll(",", "");
            // The dialog stays open on an empty amount, since the method returns before dismissing
            // it.
            if (amountStr.isEmpty()) {
              return;
            }
            String transactionStr = etTransaction.getText().toString().trim();
            // Entries with empty details are stored as "no details".
            if (transactionStr.isEmpty()) transactionStr = "no details";
            Calendar calendar = Calendar.getInstance();
            // The timestamp uses the device's default locale, giving for example "Mar 05, 2021
            // 3:07 PM".
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy h:mm a");
            String dateStr = formatter.format(calendar.getTime());
            double newBalance;
            String signedAmountStr; // for text view, add - or + for negative or positive
            // The stored amount keeps its sign so a later delete can reverse it by subtraction;
            // adding 50 to a balance of 100 stores "+50" and a balance of "150".
            if (add) {
              newBalance = (currentBalance + Double.parseDouble(amountStr));
              signedAmountStr =
                  "+"
                      + (new DecimalFormat(
                              "#,###.####", new DecimalFormatSymbols(Locale.US))
                          .format(Double.parseDouble(amountStr)));
            } else {
              newBalance = (currentBalance - Double.parseDouble(amountStr));
              signedAmountStr =
                  "-"
                      + (new DecimalFormat(
                              "#,###.####", new DecimalFormatSymbols(Locale.US))
                          .format(Double.parseDouble(amountStr)));
            }
            String newBalStr =
                new DecimalFormat("#,###.####", new DecimalFormatSymbols(Locale.US))
                    .format(newBalance);
            TextView tv = findViewById(R.id.tvBalance);
            tv.setText(newBalStr);
            // Count is both the number of stored entries and the index for the next one, so this
            // entry is written at index count and Count becomes count + 1.
            int count =
                prefs.getInt(
                    accountNumber + "Count", 0);
            // Balance, entry fields and the new Count go in one editor and one apply, so they are
            // written together.
            prefs
                .edit()
                .putString(accountNumber + "currentBalance", newBalStr)
                .putString(accountNumber + "transaction" + count, transactionStr)
                .putString(accountNumber + "amount" + count, signedAmountStr)
                .putString(accountNumber + "date" + count, dateStr)
                .putInt(accountNumber + "Count", count + 1)
                .apply();
            // The adapter is updated directly instead of rebuilt, which fires onItemRangeInserted
            // and scrolls to the new row.
            adapter.addSingleItem(transactionStr, signedAmountStr, dateStr);

            alertDialog.dismiss();
          }
        });
    btnCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            alertDialog.dismiss();
          }
        });
    alertDialog.show();
  }

  /**
   * Reads one field of every entry for the account, newest first: with Count 3, indices 2, 1 and 0
   * are read in that order. A missing entry yields "", and a Count of 0 gives an empty list.
   */
  ArrayList<String> getArrayList(String arrayName, String accountNumber) {
    ArrayList<String> arr = new ArrayList<>();
    int itemCount = prefs.getInt(accountNumber + "Count", 0);
    for (int i = itemCount - 1; -1 < i; i--) arr.add(prefs.getString(accountNumber + arrayName + i, ""));
    return arr;
  }

  @Override
  public void onItemClick(View view, final int position) {
    // A plain tap only hints at the long-press delete.
    Toast.makeText(MainActivity.this, "Long press to delete transaction", Toast.LENGTH_SHORT).show();
  }
  @Override
  public void onItemLongClick(View view, final int position) {
    DialogInterface.OnClickListener dialogClickListener =
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                mAdView.loadAd(new AdRequest.Builder().build());
                TextView tvBalance = findViewById(R.id.tvBalance);
                String currentBal =
                    prefs.getString(accountNumber + "currentBalance", "0.00").replaceAll(",", "");
                // Amounts are stored signed, so subtracting reverses them: "+1,200" becomes 1200
                // and is taken off, while "-50" adds 50 back.
                String amount = adapter.getData("amount", position).replaceAll(",", "");
                double newBalance = Double.parseDouble(currentBal) - Double.parseDouble(amount);
                String newBalanceStr =
                    new DecimalFormat("#,###.####", new DecimalFormatSymbols(Locale.US))
                        .format(newBalance);
                // The balance is saved and shown before the adapter removes the entry, using the
                // account prefix so it acts on the current account's stored entries.
                prefs.edit().putString(accountNumber + "currentBalance", newBalanceStr).apply();
                tvBalance.setText(newBalanceStr);
                adapter.removeSingleItem(position, accountNumber);
                dialog.dismiss();
                break;
              case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            }
          }
        };
    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
    builder
        .setMessage("Are you sure you want to delete this transaction?")
        .setPositiveButton("Yes", dialogClickListener)
        .setNegativeButton("No", dialogClickListener);
    final AlertDialog dialog = builder.create();
    dialog.setOnShowListener(
        new DialogInterface.OnShowListener() {
          @Override
          public void onShow(DialogInterface arg0) {
            // Buttons are only created once the dialog shows, so their colours are set in this
            // listener.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
          }
        });
    dialog.show();
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // add menu options
    MenuItem mainAccount = menu.add(prefs.getString("accountName", "Default"));
    mainAccount.setOnMenuItemClickListener(
        new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            accountNumber = "";
            showAccount(accountNumber);
            // Switching account only resets accountNumber and reloads through showAccount.
            return false;
          }
        });
    // Menu order is the default account, then extra accounts 0 to NOAccounts - 1, then "Add
    // Account", then "Delete Account" when an extra account exists.
    int number = prefs.getInt("NOAccounts", 0);
    for (int i = 0; i < number; i++) {
      // A final copy of i is captured so each item selects its own account index.
      final int finali = i;
      MenuItem accountItem = menu.add(prefs.getString(String.valueOf(i) + "accountName", "Default"));
      accountItem.setOnMenuItemClickListener(
          new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
              accountNumber = String.valueOf(finali);
              showAccount(accountNumber);
              return false;
            }
          });
    }
    MenuItem addAccount = menu.add("Add Account");
    addAccount.setOnMenuItemClickListener(
        new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            DialogInterface.OnClickListener dialogClickListener =
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        // The new account is only created in onRewarded once the video pays out;
                        // if no ad is loaded, the toast is shown and no account is made.
                        if (mRewardedVideoAd.isLoaded()) {
                          mRewardedVideoAd.show();
                        } else {
                          Log.e("Ads", "Ad not loaded yet error");
                          Toast.makeText(MainActivity.this, "Ad not loaded yet", Toast.LENGTH_SHORT)
                              .show();
                        }

                        dialog.dismiss();
                        break;
                      case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    }
                  }
                };
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder
                .setMessage("To create a new account you must watch an Ad\n Do you agree to watch?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener);
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                  @Override
                  public void onShow(DialogInterface arg0) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                  }
                });
            dialog.show();

            return false;
          }
        });
    // The option appears only when an extra account exists, since deleting shifts extra-account
    // slots.
    if (number > 0) {
      MenuItem deleteAccount = menu.add("Delete Account");
      deleteAccount.setOnMenuItemClickListener(
          new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
              deleteAccount();
              return false;
            }
          });
    }
    // The menu is rebuilt from preferences on every invalidateOptionsMenu call, so names and count
    // here always reflect the last saved values.
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Opens a form prefilled with the current account's name and currency; saving writes both as
   * typed, even if empty.
   */
  public void editAccount(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater =
        (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflate and set the layout for the dialog
    final ViewGroup parent = findViewById(R.layout.activity_main);
    View dialogView = inflater.inflate(R.layout.edit_account_dialog, parent, false);
    final EditText etAccountName = dialogView.findViewById(R.id.etAccountName);
    final EditText etCurrency = dialogView.findViewById(R.id.etCurrency);
    final Button btnConfirm = dialogView.findViewById(R.id.btnSave);
    final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
    String accountName = prefs.getString(accountNumber + "accountName", "Default");
    String currency = prefs.getString(accountNumber + "currency", "Php");
    etAccountName.setText(accountName);
    etCurrency.setText(currency);
    // Places the cursor after the prefilled name.
    etAccountName.setSelection(accountName.length());
    builder.setView(dialogView);
    final AlertDialog alertDialog = builder.create();
    btnConfirm.setOnClickListener(
        new View.OnClickListener() {
          @SuppressLint("SimpleDateFormat")
          @Override
          public void onClick(View v) {
            mAdView.loadAd(new AdRequest.Builder().build());
            String newAccountName = etAccountName.getText().toString();
            String newCurrency = etCurrency.getText().toString();
            prefs
                .edit()
                .putString(accountNumber + "accountName", newAccountName)
                .putString(accountNumber + "currency", newCurrency)
                .apply();

            // Menu titles are account names, so the menu is rebuilt after a rename.
            invalidateOptionsMenu();

            showAccount(accountNumber);
            alertDialog.dismiss();
          }
        });
    btnCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.dismiss();
          }
        });
    alertDialog.show();
  }
  /**
   * Reuses the edit-account layout as a confirmation form: the currency row is hidden and the name
   * field takes the word the user must type.
   */
  public void deleteAccount() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater =
        (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflate and set the layout for the dialog
    final ViewGroup parent = findViewById(R.layout.activity_main);
    View dialogView = inflater.inflate(R.layout.edit_account_dialog, parent, false);
    final EditText input = dialogView.findViewById(R.id.etAccountName);
    final Button btnConfirm = dialogView.findViewById(R.id.btnSave);
    final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
    View v = dialogView.findViewById(R.id.tvEditCurrency);
    v.setVisibility(View.GONE);
    v = dialogView.findViewById(R.id.etCurrency);
    v.setVisibility(View.GONE);
    TextView tv = dialogView.findViewById(R.id.tvMessage);
    String accountName = prefs.getString(accountNumber + "accountName", "Default");
    tv.setText(getString(R.string.delete_notice) + " " + accountName);
    btnConfirm.setText(getString(R.string.delete));
    builder.setView(dialogView);
    final AlertDialog alertDialog = builder.create();
    btnConfirm.setOnClickListener(
        new View.OnClickListener() {
          @SuppressLint("SimpleDateFormat")
          @Override
          public void onClick(View v) {
            mAdView.loadAd(new AdRequest.Builder().build());
            String text = input.getText().toString();
            // the user has to type "delete" to confirm
            if (text.equalsIgnoreCase("delete")) {
              int number = prefs.getInt("NOAccounts", 0);
              if (number > 0) {
                prefs.edit().putInt("NOAccounts", number - 1).apply();
                int start;
                // Deleting the default account copies slot "0" into the unprefixed keys, then
                // removes slot 0 by shifting from index 0.
                if (accountNumber.equalsIgnoreCase("")) {
                  prefs
                      .edit()
                      .putString(
                          "accountName", prefs.getString("0accountName", "Default"))
                      .putString(
                          "currentBalance", prefs.getString("0currentBalance", "0.00"))
                      .putString(
                          "currency", prefs.getString("0currency", "Php"))
                      .apply();
                  // The adapter's moveAccount is called with the source and target account
                  // prefixes.
                  adapter.moveAccount("0", "");
                  start = 0;

                } else {
                  start = Integer.parseInt(accountNumber);
                }
                // shift every following account down by one and reset the last slot
                String slot, nextSlot;
                // Each slot from the deleted one takes the next slot's values; the last slot is
                // reset. With NOAccounts 3, deleting "1" copies "2" into "1" and resets "2",
                // leaving NOAccounts 2. Only name, currency and balance are shifted in preferences
                // here; history goes through moveAccount.
                for (int i = start; i < number; i++) {
                  slot = String.valueOf(i);
                  nextSlot = String.valueOf(i + 1);
                  if (i + 1 == number) {
                    prefs
                        .edit()
                        .putString(slot + "accountName", "Default")
                        .putString(slot + "currency", "Php")
                        .putString(slot + "currentBalance", "0.00")
                        .apply();
                    // The last slot gets default values here, and moveAccount is called with
                    // "nobody" as its source.
                    adapter.moveAccount("nobody", slot);
                  } else {
                    prefs
                        .edit()
                        .putString(
                            slot + "accountName",
                            prefs.getString(nextSlot + "accountName", "Default"))
                        .putString(
                            slot + "currency", prefs.getString(nextSlot + "currency", "Php"))
                        .putString(
                            slot + "currentBalance",
                            prefs.getString(nextSlot + "currentBalance", "0.00"))
                        .apply();
                    adapter.moveAccount(nextSlot, slot);
                  }
                }
              }
              invalidateOptionsMenu();
              // After a delete, the view always returns to the default account, because the
              // current index may no longer exist.
              accountNumber = "";
              showAccount(accountNumber);
              alertDialog.dismiss();
              // Loading triggers the interstitial listener, which shows the ad as soon as it
              // arrives.
              mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
          }
        });
    btnCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.dismiss();
          }
        });
    alertDialog.show();
  }
}
