/*
 * Robolectric tests drive MainActivity only through its views, dialogs, options menu and history
 * RecyclerView, then check the screen, the rows and the default SharedPreferences. A fresh
 * activity is built before each test, and helpers such as transaction, pick and accounts chain
 * clicks, typing and main-looper idling so that dialogs and menu changes settle before anything is
 * asserted. restart rebuilds the activity over the same preferences, which is how persistence is
 * checked. Ad-dependent flows are timed by advancing the main looper, because a requested ad
 * finishes loading one second later.
 */
package com.telvafen.peramanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Replaced by restart, so views fetched before a restart belong to the old activity.
   */
  private MainActivity activity;
  /**
   * Read once after the first launch and kept across restart, so tests can seed it, rebuild the
   * activity and see the data read back.
   */
  private SharedPreferences prefs;

  @Before
  public void launch() {
    restart();
    prefs = PreferenceManager.getDefaultSharedPreferences(activity);
  }

  private void restart() {
    // setup() moves the activity through create, start and resume, so its views and options menu
    // exist on return.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private void idle() {
    // Runs main-thread tasks that are due now, such as dialog dismissals and menu rebuilds;
    // delayed ones like ad loads stay queued until idleFor moves the clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private List<String> screen() {
    // Order is account name, currency, balance, matching the lists the tests compare against.
    return Arrays.asList(text(R.id.tvAccountName), text(R.id.tvBalCurrency), text(R.id.tvBalance));
  }

  /** Clicks the view of the main layout that shows this text. */
  private void click(String label) {
    ArrayList<View> views = new ArrayList<>();
    // Searches only the activity's window, not dialogs; matching is case-insensitive on contained
    // text, and get(0) throws when nothing matches.
    activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
    views.get(0).performClick();
    idle();
  }

  private AlertDialog dialog() {
    // Returns the most recently created dialog even after it is dismissed, which lets tests assert
    // isShowing after a close.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private void type(int id, String text) {
    ((EditText) dialog().findViewById(id)).setText(text);
  }

  private void press(int id) {
    dialog().findViewById(id).performClick();
    idle();
  }

  /**
   * button is a DialogInterface constant such as BUTTON_POSITIVE, selecting that AlertDialog
   * button.
   */
  private void answer(int button) {
    dialog().getButton(button).performClick();
    idle();
  }

  /** The options menu as the action bar holds it. */
  private MenuBuilder menu() {
    // Idling first lets a pending menu invalidation rebuild the items before they are read.
    idle();
    return (MenuBuilder) ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
  }

  private List<String> menuTitles() {
    List<String> titles = new ArrayList<>();
    MenuBuilder menu = menu();
    // Titles come back in menu order, which pick relies on to turn a title into an index.
    for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
    return titles;
  }

  /** Picks the first menu item with this title. */
  private void pick(String title) {
    MenuBuilder menu = menu();
    // indexOf gives -1 for an unknown title, so getItem throws; flag 0 dispatches the item as a
    // normal selection.
    menu.performItemAction(menu.getItem(menuTitles().indexOf(title)), 0);
    idle();
  }

  private void transaction(String button, String amount, String details) {
    click(button);
    type(R.id.etAmount, amount);
    type(R.id.etTransaction, details);
    press(R.id.btnConfirm);
  }

  private RecyclerView history() {
    RecyclerView recycler = activity.findViewById(R.id.historyRecycler);
    // A RecyclerView creates row views only during layout, so it is measured and laid out at
    // 480x800 before view holders are read; rows that do not fit would have no holder.
    recycler.measure(
        View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 480, 800);
    return recycler;
  }

  private View row(int position) {
    // Position 0 is the newest transaction, as historyComesBackNewestFirstAfterRestart shows.
    return history().findViewHolderForAdapterPosition(position).itemView;
  }

  /** The history rows, each as amount, currency and details. */
  private List<String> rows() {
    RecyclerView history = history();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < history.getAdapter().getItemCount(); i++) {
      View row = history.findViewHolderForAdapterPosition(i).itemView;
      // Each row reads like "+1,234.5 Php salary": signed amount, currency, details.
      rows.add(((TextView) row.findViewById(R.id.tvAmount)).getText()
          + " " + ((TextView) row.findViewById(R.id.tvCurrency)).getText()
          + " " + ((TextView) row.findViewById(R.id.tvTransaction)).getText());
    }
    return rows;
  }

  /** The README's start command: Android starts MainActivity from the manifest. */
  @Test
  public void start() {
    // A first launch shows the default account name, currency and a "0.00" balance.
    assertEquals(Arrays.asList("Default", "Php", "0.00"), screen());
    assertEquals(0, history().getAdapter().getItemCount());
  }

  @Test
  public void income() {
    transaction("+ Income", "1234.5", "salary");
    assertFalse(dialog().isShowing());
    // The typed "1234.5" comes back with grouping, and the same grouped text is what gets stored
    // under currentBalance.
    assertEquals("1,234.5", text(R.id.tvBalance));
    assertEquals(Arrays.asList("+1,234.5 Php salary"), rows());
    // Only non-empty is checked, since the date follows the clock.
    assertFalse(((TextView) row(0).findViewById(R.id.tvDate)).getText().toString().isEmpty());
    assertEquals("1,234.5", prefs.getString("currentBalance", null));
  }

  @Test
  public void expense() {
    transaction("- Expense", "300", "food");
    // Starting from zero, one expense drives the balance negative: 0 - 300 = -300.
    assertEquals("-300", text(R.id.tvBalance));
    assertEquals(Arrays.asList("-300 Php food"), rows());
  }

  @Test
  public void transactionDialogRules() {
    // an empty amount keeps the dialog open and saves nothing
    transaction("+ Income", "", "salary");
    assertTrue(dialog().isShowing());
    press(R.id.btnCancel);
    // Cancel saves nothing
    click("+ Income");
    type(R.id.etAmount, "5");
    press(R.id.btnCancel);
    assertFalse(dialog().isShowing());
    // Unprefixed keys belong to the default account, while accounts() stores numbered ones under
    // index-prefixed keys.
    assertEquals(0, prefs.getInt("Count", 0));
    assertEquals("0.00", text(R.id.tvBalance));
    // empty details are stored as "no details"
    transaction("+ Income", "5", " ");
    assertEquals(Arrays.asList("+5 Php no details"), rows());
  }

  @Test
  public void historyComesBackNewestFirstAfterRestart() {
    transaction("+ Income", "100", "salary");
    transaction("- Expense", "30", "food");
    restart();
    // The balance is rebuilt from preferences: 100 - 30 = 70.
    assertEquals("70", text(R.id.tvBalance));
    assertEquals(Arrays.asList("-30 Php food", "+100 Php salary"), rows());
  }

  /** Types the keys one by one into the empty amount field and returns what it shows after each. */
  private List<String> typeKeys(EditText amount, String keys) {
    amount.setText("");
    List<String> shown = new ArrayList<>();
    // split("") yields one-character keys, so "1234.5." becomes seven appends, each passing
    // through the field's text watchers as typing would.
    for (String key : keys.split("")) {
      amount.append(key);
      shown.add(amount.getText().toString());
    }
    return shown;
  }

  @Test
  public void amountFieldGroupsDigitsAndKeepsOneDecimalPoint() {
    click("+ Income");
    EditText amount = dialog().findViewById(R.id.etAmount);
    // The fourth digit brings in the comma, and the second point is dropped, so the last two
    // entries are equal.
    assertEquals(Arrays.asList("1", "12", "123", "1,234", "1,234.", "1,234.5", "1,234.5"),
        typeKeys(amount, "1234.5."));
    // a lone point and zeros after it are kept, and the amount is saved as typed
    assertEquals(Arrays.asList("0.", "0.0", "0.05"), typeKeys(amount, ".05"));
    // Confirms the "0.05" left in the field by the keys above.
    press(R.id.btnConfirm);
    assertEquals("0.05", text(R.id.tvBalance));
  }

  @Test
  @Config(qualifiers = "de-rDE")
  public void balanceKeepsItsValueWhereTheLocaleWritesADecimalComma() {
    transaction("+ Income", "1234.5", "salary");
    transaction("+ Income", "1", "gift");
    assertEquals("1,235.5", text(R.id.tvBalance));
    row(1).performLongClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals("1", text(R.id.tvBalance));
  }

  @Test
  public void tapOnHistoryRowTellsToLongPress() {
    transaction("+ Income", "5", "gift");
    row(0).performClick();
    assertEquals("Long press to delete transaction", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void longPressDeletesTransactionAndUndoesItsSign() {
    transaction("+ Income", "100", "salary");
    transaction("- Expense", "30", "food");
    // Row 1 is the older "+100 salary" entry.
    row(1).performLongClick();
    assertEquals("Are you sure you want to delete this transaction?",
        ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(2, rows().size());
    // removing "+100" lowers the balance, removing "-30" raises it
    row(1).performLongClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    // Removing "+100" from a balance of 70 gives 70 - 100 = -30.
    assertEquals("-30", text(R.id.tvBalance));
    restart();
    assertEquals("-30", text(R.id.tvBalance));
    assertEquals(Arrays.asList("-30 Php food"), rows());
    row(0).performLongClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    // Once the last transaction is removed the balance shows "0", not the first-launch "0.00".
    assertEquals("0", text(R.id.tvBalance));
    assertEquals(0, rows().size());
  }

  @Test
  public void editAccount() {
    transaction("+ Income", "5", "gift");
    // Tapping the account name opens the edit dialog prefilled with the current name and currency.
    activity.findViewById(R.id.tvAccountName).performClick();
    assertEquals("Default", ((EditText) dialog().findViewById(R.id.etAccountName)).getText().toString());
    assertEquals("Php", ((EditText) dialog().findViewById(R.id.etCurrency)).getText().toString());
    type(R.id.etAccountName, "Ignored");
    press(R.id.btnCancel);
    assertEquals("Default", text(R.id.tvAccountName));

    activity.findViewById(R.id.tvAccountName).performClick();
    type(R.id.etAccountName, "Wallet");
    type(R.id.etCurrency, "USD");
    press(R.id.btnSave);
    assertEquals(Arrays.asList("Wallet", "USD", "5"), screen());
    // Changing the currency relabels existing history rows.
    assertEquals(Arrays.asList("+5 USD gift"), rows());
    // With only the default account, the menu offers no "Delete Account".
    assertEquals(Arrays.asList("Wallet", "Add Account"), menuTitles());
  }

  /** Stores numbered accounts as the app does, each with one transaction, and restarts. */
  private void accounts(String... names) {
    // i + 1 + "0" adds before concatenating, so slot 0 gets balance "10" and slot 1 gets "20";
    // each amount0 matches its balance.
    SharedPreferences.Editor editor = prefs.edit().putInt("NOAccounts", names.length);
    for (int i = 0; i < names.length; i++) {
      editor
          .putString(i + "accountName", names[i])
          .putString(i + "currency", names[i] + "$")
          .putString(i + "currentBalance", i + 1 + "0")
          .putInt(i + "Count", 1)
          .putString(i + "transaction0", names[i] + " pay")
          .putString(i + "amount0", "+" + (i + 1) + "0")
          .putString(i + "date0", "Jan 01, 2026 9:00 AM");
    }
    editor.apply();
    // The rebuilt activity reads the seeded accounts and their menu items.
    restart();
  }

  @Test
  public void switchAccount() {
    accounts("Savings", "Cash");
    // The default account comes first, then seeded accounts in index order, then the two actions.
    assertEquals(Arrays.asList("Default", "Savings", "Cash", "Add Account", "Delete Account"),
        menuTitles());
    pick("Cash");
    assertEquals(Arrays.asList("Cash", "Cash$", "20"), screen());
    assertEquals(Arrays.asList("+20 Cash$ Cash pay"), rows());
    pick("Default");
    assertEquals(Arrays.asList("Default", "Php", "0.00"), screen());
    assertEquals(0, rows().size());
  }

  @Test
  public void addAccountAfterWatchingTheAd() {
    // Gives the default account data, so the later empty screen shows a different account.
    transaction("+ Income", "5", "gift");
    assertEquals(Arrays.asList("Default", "Add Account"), menuTitles());
    pick("Add Account");
    answer(DialogInterface.BUTTON_NEGATIVE);
    // the stand-in's ad has not finished loading yet
    pick("Add Account");
    answer(DialogInterface.BUTTON_POSITIVE);
    // Before a second has passed no rewarded ad is loaded, so confirming only shows a toast and
    // creates nothing.
    assertEquals("Ad not loaded yet", ShadowToast.getTextOfLatestToast());
    assertEquals(0, prefs.getInt("NOAccounts", 0));

    // Runs the delayed load, after which showing the ad grants its reward at once.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    pick("Add Account");
    answer(DialogInterface.BUTTON_POSITIVE);
    assertEquals("New account successfully created", ShadowToast.getTextOfLatestToast());
    assertEquals(1, prefs.getInt("NOAccounts", 0));
    // The new account is shown, starting with the default name, currency and balance, which is why
    // the menu lists "Default" twice.
    assertEquals(Arrays.asList("Default", "Php", "0.00"), screen());
    assertEquals(0, rows().size());
    assertEquals(Arrays.asList("Default", "Default", "Add Account", "Delete Account"),
        menuTitles());
    // the next ad is requested when this one closes
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    pick("Add Account");
    answer(DialogInterface.BUTTON_POSITIVE);
    // A second ad had loaded one second after the first closed, so the next confirm creates
    // account 2.
    assertEquals(2, prefs.getInt("NOAccounts", 0));
  }

  /**
   * The delete dialog reuses the account dialog's field and Save button ids.
   */
  private void deleteCurrentAccount(String word) {
    pick("Delete Account");
    type(R.id.etAccountName, word);
    press(R.id.btnSave);
  }

  @Test
  public void deleteAccountShiftsTheLaterOnesDown() {
    accounts("A", "B", "C");
    // B sits in slot 1, between A and C, so deleting it forces a shift.
    pick("B");
    pick("Delete Account");
    assertEquals("Type \"delete\" to delete the account B",
        ((TextView) dialog().findViewById(R.id.tvMessage)).getText().toString());
    press(R.id.btnCancel);
    // any other word deletes nothing
    deleteCurrentAccount("remove");
    // A wrong word keeps the dialog open and leaves the account count at 3.
    assertTrue(dialog().isShowing());
    assertEquals(3, prefs.getInt("NOAccounts", 0));
    press(R.id.btnCancel);

    deleteCurrentAccount("delete");
    assertFalse(dialog().isShowing());
    // After a deletion the default account is shown.
    assertEquals(Arrays.asList("Default", "Php", "0.00"), screen());
    assertEquals(Arrays.asList("Default", "A", "C", "Add Account", "Delete Account"), menuTitles());
    pick("C");
    // C moved from slot 2 into slot 1 with its data intact.
    assertEquals(Arrays.asList("C", "C$", "30"), screen());
    assertEquals(Arrays.asList("+30 C$ C pay"), rows());
    // the freed last slot is reset
    assertEquals(Arrays.asList("Default", "Php", "0.00", "0"), Arrays.asList(
        prefs.getString("2accountName", null), prefs.getString("2currency", null),
        prefs.getString("2currentBalance", null), String.valueOf(prefs.getInt("2Count", -1))));
    // the interstitial the deletion requested loads and shows
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void deletingTheDefaultAccountMakesAccountZeroTheDefault() {
    accounts("Savings");
    // Upper-case "DELETE" is accepted too; no account is picked first, so the default account is
    // the one deleted.
    deleteCurrentAccount("DELETE");
    assertEquals(Arrays.asList("Savings", "Savings$", "10"), screen());
    assertEquals(Arrays.asList("+10 Savings$ Savings pay"), rows());
    // Only one account is left, so "Delete Account" is gone from the menu.
    assertEquals(Arrays.asList("Savings", "Add Account"), menuTitles());
  }
}
