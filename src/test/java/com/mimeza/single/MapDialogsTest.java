/*
 * Covers the map's dialogs: gift packs, sign-in, mall, backpack, wheel, holy source and
 * achievements. toMap clears the cached preferences static, marks the guide and first install
 * done, boots and taps through the menu into the map. Arrival opens the gift bag, so most tests
 * press Back first to close it. Taps hit fixed screen coordinates, and results are read from the
 * printed screen, the toasts a tap returns, static fields read on the GL thread and the preference
 * file. On a fresh file money reads 5000, and the mall, wheel and holy source sums count from
 * that.
 */
package com.mimeza.single;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import com.mimeza.others.Properties;
import com.mimeza.screen.rest.Rest;
import com.mimeza.screen.rest.RestGroup;
import com.mimeza.screen.rest.single.TopBox;
import com.mimeza.single.holy.HolySource;
import com.mimeza.single.mall.Mall;
import com.mimeza.utils.MyPreferences;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import phone.Phone;

/** The map's dialogs, reached through the map with its guide done and the first gift taken. */
@RunWith(RobolectricTestRunner.class)
public class MapDialogsTest {
    Phone phone;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gwlm", Context.MODE_PRIVATE);
    }

    /** Boots, goes to the map and returns what the map printed (its gift bag opens on arrival). */
    private String toMap() {
        // the saved values are cached in a static across tests: start from this test's own
        ReflectionHelpers.setStaticField(MyPreferences.class, "preferences", null);
        // This is written after the static is cleared, so the boot loads these values.
        prefs().edit().putBoolean("guideRest", true).putBoolean("isFirstInstall", true).commit();
        phone = Phone.start();
        phone.waitSeconds(3);
        // The menu tap opens the map. waitSeconds returns what was printed meanwhile, including
        // the gift bag.
        phone.tap(240, 400);
        String out = phone.waitSeconds(4);
        // A render error during those seconds fails the test here.
        assertNull(phone.renderError());
        return out;
    }

    private <T> T gl(java.util.concurrent.Callable<T> c) {
        return phone.callOnGl(c);
    }

    @After
    public void down() {
        // phone stays null if a test fails before Phone.start.
        if (phone != null) phone.stop();
    }

    @Test
    public void giftPacksGoToPayAndGrantNothingUnpaid() {
        toMap();
        int money = gl(() -> Properties.myMoney);
        assertTrue(phone.screen().contains("propOfBg"));
        // Buying in the gift bag without payment toasts a failure and closes the bag.
        assertTrue(phone.tap(240, 185).contains("toast: 购买失败"));
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("propOfBg"));
        phone.tap(430, 495); // the limited-time pack; its mask closes it
        phone.waitSeconds(0.5);
        // 425 - 160 - 25 + 35 = 275, the y of the pack's pay button. Payment fails there too.
        assertTrue(phone.tap(240, 425 - 160 - 25 + 35).contains("toast: 支付失败"));
        phone.tap(240, 60);
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("Timelimit"));
        phone.tap(391, 38); // the bottom gift button; Back closes it
        phone.waitSeconds(0.5);
        assertTrue(phone.screen().contains("OfBg"));
        phone.back();
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("OfBg"));
        // No purchase went through, so money is unchanged.
        assertEquals(money, (int) gl(() -> Properties.myMoney));
        assertEquals(2, (int) gl(() -> Properties.props_use_times[0]));
    }

    @Test
    public void signInGivesTheNextDaysRewardOnceAndBackCloses() {
        // Yesterday's date with day index 3 makes today's sign-in due, for the fourth day.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        prefs().edit().putInt("sign_day_index", 3).putBoolean("signed", true).putString("sign_date", yesterday).commit();
        toMap();
        phone.back(); // closes the gift bag
        phone.waitSeconds(0.5);
        int money = gl(() -> Properties.myMoney);
        phone.tap(424, 731);
        phone.waitSeconds(0.5);
        phone.tap(93, 469); // day 4: 1314 diamonds and 5 bottles
        assertEquals(money + 1314, (int) gl(() -> Properties.myMoney));
        assertEquals(5, (int) gl(() -> Properties.myHolyWaterBottle));
        // The reward is written to the preference file at once.
        assertEquals(money + 1314, prefs().getInt("金钱", 0));
        assertEquals(4, prefs().getInt("sign_day_index", 0));
        phone.waitSeconds(1.2);
        assertTrue(phone.screen().contains("holy_bottle")); // flying to the backpack
        phone.waitSeconds(1.3);
        phone.tap(425, 657); // cancel
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("sign_bg"));
        phone.tap(424, 731); // same day: signed, the day takes no tap
        phone.waitSeconds(0.5);
        phone.tap(93, 469);
        assertEquals(money + 1314, (int) gl(() -> Properties.myMoney));
        phone.back();
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("sign_bg"));
    }

    @Test
    public void mallSellsForDiamondsOrMoneyAndOpensTheBackpack() {
        toMap();
        phone.back();
        phone.waitSeconds(0.5);
        // 89,38 opens the mall on its diamonds tab, where the buy button at 380,535 fails and
        // money stays at 5000.
        phone.tap(89, 38);
        phone.waitSeconds(0.5);
        assertTrue(phone.screen().contains("diamond0"));
        assertTrue(phone.tap(380, 535).contains("toast: 购买失败"));
        assertEquals(5000, (int) gl(() -> Properties.myMoney));
        phone.tap(240, 623); // the bottles
        // Bottles cost 1000: 5000 drops to 4000 and one bottle is saved. At 999 the same buy is
        // refused, leaving money and bottles unchanged.
        assertTrue(phone.tap(380, 535).contains("toast: 购买成功"));
        assertEquals(4000, (int) gl(() -> Properties.myMoney));
        assertEquals(1, prefs().getInt("圣水瓶", 0));
        gl(() -> Properties.myMoney = 999);
        assertTrue(phone.tap(380, 535).contains("toast: 钻石不足"));
        assertEquals(999, (int) gl(() -> Properties.myMoney));
        assertEquals(1, (int) gl(() -> Properties.myHolyWaterBottle));
        assertTrue(phone.screen().contains("diamond0")); // back on the diamonds
        phone.tap(240, 173);
        phone.waitSeconds(0.5);
        // The backpack opened from the mall is its child. Back closes the backpack first, then the
        // mall.
        assertTrue(gl(() -> Mall.mall.myBackpack.hasParent()));
        phone.back();
        phone.waitSeconds(0.5);
        assertFalse(gl(() -> Mall.mall.myBackpack.hasParent()));
        assertTrue(gl(() -> Mall.mall.hasParent()));
        phone.back();
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("translucent"));
        phone.tap(277, 817); // the top box's key button: the keys' panel
        phone.waitSeconds(0.5);
        String screen = phone.screen();
        assertTrue(screen.contains("key0") && !screen.contains("diamond0"));
    }

    @Test
    public void backpackShowsHoldingsAndCloses() {
        toMap();
        phone.back();
        phone.waitSeconds(0.5);
        phone.tap(226, 38);
        phone.waitSeconds(0.5);
        String screen = phone.screen();
        // The cell name is the failure message, so a missing cell names itself.
        for (String cell : new String[] {"holy_bottle", "mushroom", "key", "prop5"}) assertTrue(cell, screen.contains(cell));
        phone.tap(411, 616);
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("prop5"));
    }

    @Test
    public void wheelSpinPaysAndGivesOnePrize() {
        toMap();
        phone.back();
        phone.waitSeconds(0.5);
        phone.tap(64, 625);
        phone.waitSeconds(0.5);
        String screen = phone.screen();
        assertTrue(screen.indexOf("dazhuanpan_more") > screen.indexOf(" wheel")); // the top box above it
        phone.tap(240, 460);
        // A spin takes 2000 of the 5000, so money above 3000 is the prize. The check relies on
        // bottles and keys starting at 0, so exactly one of the three is non-zero.
        int gained = gl(() -> Properties.myMoney) - 3000, bottles = gl(() -> Properties.myHolyWaterBottle), keys = gl(() -> Properties.myKey);
        boolean found = false;
        for (int[] p : DiamondLuckyDraw.PRIZES) {
            // Each PRIZES row is {kind, amount}, where kind 0 is money, 1 bottles and 2 keys. A
            // row matches when its amount landed in its kind and the other two stayed 0.
            found |= gained == (p[0] == 0 ? p[1] : 0) && bottles == (p[0] == 1 ? p[1] : 0) && keys == (p[0] == 2 ? p[1] : 0);
        }
        assertTrue(gained + " " + bottles + " " + keys, found);
        assertEquals(3000 + gained, prefs().getInt("金钱", 0));
        assertTrue(phone.waitSeconds(3.5).contains("toast: 恭喜获得"));
        gl(() -> Properties.myMoney = 1999);
        // At 1999, below the 2000 a spin takes, the tap is refused and money is unchanged.
        assertTrue(phone.tap(240, 460).contains("没有抽奖次数"));
        assertEquals(1999, (int) gl(() -> Properties.myMoney));
        phone.back();
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("dazhuanpan_more"));
        // After the wheel closes, TopBox.tb again points at the map's own top box.
        assertTrue(gl(() -> TopBox.tb == Rest.rest.restGroup.topBox));
    }

    @Test
    public void holySourceShowsTheWaterAndBottlesOrDiamondsRefillIt() {
        toMap();
        phone.back();
        phone.waitSeconds(0.5);
        phone.tap(434, 605);
        phone.waitSeconds(0.5);
        assertTrue(phone.screen().contains("collector_show_up"));
        phone.tap(240, 60); // its mask
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("collector_show_up"));
        // The lambda returns null only to fit callOnGl's Callable.
        gl(() -> { HolySource.myHolyWater = 10; Properties.myHolyWaterBottle = 1; return null; });
        phone.tap(66, 744);
        phone.waitSeconds(0.5);
        // A bottle adds 5 water, 10 to 15, and the new amount is saved. With no bottle left, the
        // same button only toasts.
        phone.tap(140, 340);
        assertEquals(15, prefs().getInt("my_holy_water", 0));
        assertEquals(0, (int) gl(() -> Properties.myHolyWaterBottle));
        assertTrue(phone.tap(140, 340).contains("toast: 圣水瓶不足"));
        // The diamond button fills the water to 20 and takes 1000, leaving 4000.
        phone.tap(340, 340);
        assertEquals(20, (int) gl(() -> HolySource.myHolyWater));
        assertEquals(4000, prefs().getInt("金钱", 0));
        phone.back();
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("btn_bottle"));
    }

    @Test
    public void achievementsShowProgressAndStateAndClose() throws Exception {
        toMap();
        phone.back();
        phone.waitSeconds(0.5);
        phone.runOnGl(() -> Properties.setMoney(100000));
        // showMySuccess is private, so it is called by reflection, on the GL thread.
        Method show = RestGroup.class.getDeclaredMethod("showMySuccess");
        show.setAccessible(true);
        gl(() -> show.invoke(Rest.rest.restGroup));
        phone.waitSeconds(0.5);
        // With money at 100000, achievement 9 is marked 1 and saved under its key, while
        // achievement 0 stays -1.
        assertEquals(1, (int) gl(() -> Properties.myCJ[9]));
        assertEquals(-1, (int) gl(() -> Properties.myCJ[0]));
        assertEquals(1, prefs().getInt("成就是否完成9", 0));
        assertTrue(phone.screen().contains("cj11"));
        phone.tap(240, 40); // its mask
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("cj11"));
        gl(() -> show.invoke(Rest.rest.restGroup));
        phone.waitSeconds(0.5);
        phone.tap(431, 706); // its button
        phone.waitSeconds(0.5);
        assertFalse(phone.screen().contains("cj11"));
    }
}
