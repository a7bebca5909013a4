package com.telvafen.peramanager;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private MainActivity activity;

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The README's start command: Android starts MainActivity from the manifest. */
  @Test
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(Arrays.asList("Default", "Php", "0.00"),
        Arrays.asList(text(R.id.tvAccountName), text(R.id.tvBalCurrency), text(R.id.tvBalance)));
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.historyRecycler)).getAdapter()
        .getItemCount());
  }
}
