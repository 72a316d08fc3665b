/*
 * Holds the player's progress and resources as static fields shared by the whole game, stored in
 * MyPreferences under one key per value. readData first lets MatchData and RedsData load their own
 * data, then fills every field from a stored value or a default, and ends with patch to tidy the
 * level states. saveData writes the same keys in the same per-index form, so a value added to one
 * method needs the matching key in the other. The level methods read and change myGk, everyGkTime
 * and everyGkStar together, and the resource setters add a delta and clamp the result at zero.
 */
package com.mimeza.others;

import com.mimeza.screen.reden.RedsData;
import com.mimeza.single.match.MatchData;
import com.mimeza.single.success.MySuccess;
import com.mimeza.utils.MyPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性存储类
 */
public class Properties {
    /**
     * String.format with index 3 turns this into "prop3_use_times".
     */
    public static final String PROPS_USE_TIMES_FORMAT = "prop%d_use_times";
    public static final boolean debug_switch = false;

    public static int gid = 0;// 当前关卡id
    public static int mid;//当前模式id

    public static  int myMoney = 5000;// 我的金钱数量
    public static  int myZhuan = 1000;// 我的砖头数量
    public static  int myScore = 0;// 我的信息分数
    public static  int myKey=0;
    public static  int myHolyWaterBottle=0;//圣水瓶
    public static  int myMushroom =0;//小蘑菇

    public static  int highestLevel=120;

    /**
     * One count per prop index, 0 to 5; readData turns a missing count into 2.
     */
    public static int props_use_times[] = new int[6];//每种道具的使用次数

    public static List<Integer> guide_pass = new ArrayList<>();

    //我的道具,6个格子
    public static int myProp[] = {-1, -1, -1, -1, -1, -1};
    /**
     * This runs parallel to myProp: entry i is the count for slot i, and readData restores it with
     * default 1 while myProp's slots default to -1.
     */
    public static int propNum[] = {1, 1, 1, 1, 1, 1};//某数组下标为-1--说明该道具分格子里没有，玩家无此道具


    //成就是否完成,需要保存,0-未完成，1-完成了
    public static int myCJ[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    //每三关的奖牌领取情况
    public static int myGoal[] = {-1, -1, -1};

    //关卡的过关情况,0-可通过但未通过,1-已通关,-1不可通关
    public static int myGk[];

    //每七天的奖励领取情况
    public static int[] myRewardGroup;

    //关卡的通过时间
    public static int[] everyGkTime;
    //关卡的通过星级
    public static int[] everyGkStar;

    //隐藏关卡,0-没出现隐藏关卡，1-出现了隐藏关卡，2-玩家选择了挑战隐藏关卡
    public static int[] hiddenLevel;

    //通关时限
    public static int[] times;

    static {
        // 120 levels, matching everyGkTime, everyGkStar and highestLevel. Index 0 keeps 0 (open)
        // and all others start at -1 (locked), the same defaults readData uses.
        myGk = new int[120];
        myGk[1] = -1;
        myGk[2] = -1;
        myGk[3] = -1;
        myGk[4] = -1;
        myGk[5] = -1;
        myGk[6] = -1;
        myGk[7] = -1;
        myGk[8] = -1;
        myGk[9] = -1;
        myGk[10] = -1;
        myGk[11] = -1;
        myGk[12] = -1;
        myGk[13] = -1;
        myGk[14] = -1;
        myGk[15] = -1;
        myGk[16] = -1;
        myGk[17] = -1;
        myGk[18] = -1;
        myGk[19] = -1;
        myGk[20] = -1;
        myGk[21] = -1;
        myGk[22] = -1;
        myGk[23] = -1;
        myGk[24] = -1;
        myGk[25] = -1;
        myGk[26] = -1;
        myGk[27] = -1;
        myGk[28] = -1;
        myGk[29] = -1;
        myGk[30] = -1;
        myGk[31] = -1;
        myGk[32] = -1;
        myGk[33] = -1;
        myGk[34] = -1;
        myGk[35] = -1;
        myGk[36] = -1;
        myGk[37] = -1;
        myGk[38] = -1;
        myGk[39] = -1;
        myGk[40] = -1;
        myGk[41] = -1;
        myGk[42] = -1;
        myGk[43] = -1;
        myGk[44] = -1;
        myGk[45] = -1;
        myGk[46] = -1;
        myGk[47] = -1;
        myGk[48] = -1;
        myGk[49] = -1;
        myGk[50] = -1;
        myGk[51] = -1;
        myGk[52] = -1;
        myGk[53] = -1;
        myGk[54] = -1;
        myGk[55] = -1;
        myGk[56] = -1;
        myGk[57] = -1;
        myGk[58] = -1;
        myGk[59] = -1;
        myGk[60] = -1;
        myGk[61] = -1;
        myGk[62] = -1;
        myGk[63] = -1;
        myGk[64] = -1;
        myGk[65] = -1;
        myGk[66] = -1;
        myGk[67] = -1;
        myGk[68] = -1;
        myGk[69] = -1;
        myGk[70] = -1;
        myGk[71] = -1;
        myGk[72] = -1;
        myGk[73] = -1;
        myGk[74] = -1;
        myGk[75] = -1;
        myGk[76] = -1;
        myGk[77] = -1;
        myGk[78] = -1;
        myGk[79] = -1;
        myGk[80] = -1;
        myGk[81] = -1;
        myGk[82] = -1;
        myGk[83] = -1;
        myGk[84] = -1;
        myGk[85] = -1;
        myGk[86] = -1;
        myGk[87] = -1;
        myGk[88] = -1;
        myGk[89] = -1;
        myGk[90] = -1;
        myGk[91] = -1;
        myGk[92] = -1;
        myGk[93] = -1;
        myGk[94] = -1;
        myGk[95] = -1;
        myGk[96] = -1;
        myGk[97] = -1;
        myGk[98] = -1;
        myGk[99] = -1;
        myGk[100] = -1;
        myGk[101] = -1;
        myGk[102] = -1;
        myGk[103] = -1;
        myGk[104] = -1;
        myGk[105] = -1;
        myGk[106] = -1;
        myGk[107] = -1;
        myGk[108] = -1;
        myGk[109] = -1;
        myGk[110] = -1;
        myGk[111] = -1;
        myGk[112] = -1;
        myGk[113] = -1;
        myGk[114] = -1;
        myGk[115] = -1;
        myGk[116] = -1;
        myGk[117] = -1;
        myGk[118] = -1;
        myGk[119] = -1;

        // The seven reward slots and six hidden-level flags start at 0, and everyGkTime and
        // everyGkStar hold one 0 for each of the 120 levels.
        myRewardGroup = new int[7];
        everyGkTime = new int[120];
        everyGkStar = new int[120];

        hiddenLevel = new int[6];
        // There are 60 time limits here: the first 30 are 180 and the next 30 are 240. Neither
        // readData nor saveData touches this array.
        times = new int[]{
                180, 180, 180, 180, 180, 180, 180, 180, 180, 180,
                180, 180, 180, 180, 180, 180, 180, 180, 180, 180,
                180, 180, 180, 180, 180, 180, 180, 180, 180, 180,
                240, 240, 240, 240, 240, 240, 240, 240, 240, 240,
                240, 240, 240, 240, 240, 240, 240, 240, 240, 240,
                240, 240, 240, 240, 240, 240, 240, 240, 240, 240
        };
    }

    /**
     * This has no body; readData still calls it just before patch.
     */
    private static void setGQ() {
    }


    /**
     * 保存我的数据信息
     */
    public static void saveData() {
        //保存其他界面的数据保存
        MatchData.saveData();
        RedsData.saveData();

        // Each total goes under the same key that readData reads it with, so its defaults there
        // apply only when a key was never written.
        MyPreferences.putInt("金钱", myMoney);
        MyPreferences.putInt("砖头", myZhuan);
        MyPreferences.putInt("分数", myScore);
        MyPreferences.putInt("金钥匙", myKey);
        MyPreferences.putInt("圣水瓶", myHolyWaterBottle);
        MyPreferences.putInt("小蘑菇", myMushroom);

        // Array entries are stored one per index under the prefix followed by the index, so slot 2
        // of myProp goes under the prop prefix plus "2".
        for (int i = 0; i < myProp.length; i++) {
            MyPreferences.putInt("道具" + i, myProp[i]);
        }
        for (int i = 0; i < propNum.length; i++) {
            MyPreferences.putInt("道具数量" + i, propNum[i]);
        }
        for (int i = 0; i < myCJ.length; i++) {
            MyPreferences.putInt("成就是否完成" + i, myCJ[i]);
        }
        // Achievement progress comes from row 0 of MySuccess.CJ, so the length of that row sets
        // how many keys are written.
        for (int i = 0; i < MySuccess.CJ[0].length; i++) {
            MyPreferences.putInt("成就进度" + i, MySuccess.CJ[0][i]);
        }
        for (int i = 0; i < myGoal.length; i++) {
            MyPreferences.putInt("奖牌" + i, myGoal[i]);
        }
        for (int i = 0; i < myRewardGroup.length; i++) {
            MyPreferences.putInt("奖励弹框" + i, myRewardGroup[i]);
        }
        for (int i = 0; i < hiddenLevel.length; i++) {
            MyPreferences.putInt("隐藏关卡" + i, hiddenLevel[i]);
        }
        // All 120 level states are written, locked -1 entries included.
        for (int i = 0; i < myGk.length; i++) {
            MyPreferences.putInt("关卡进度" + i, myGk[i]);
        }
        for (int i = 0; i < everyGkTime.length; i++) {
            MyPreferences.putInt("关卡时间" + i, everyGkTime[i]);
        }
        for (int i = 0; i < everyGkStar.length; i++) {
            MyPreferences.putInt("关卡星级" + i, everyGkStar[i]);
        }
        for (int i = 0; i < props_use_times.length; i++) {
            MyPreferences.putInt(String.format(PROPS_USE_TIMES_FORMAT, i), props_use_times[i]);
        }
    }

    /**
     * 读取我的数据信息
     */
    public static void readData() {
        //读取其他界面的数据保存
        MatchData.readData();
        RedsData.readData();

        // Appends 14 ids: 0 through 8, then 11, 12, 13, 40 and 42.
        for (int i = 0; i < 9; i++) {
            guide_pass.add(i);
        }
        guide_pass.add(11);
        guide_pass.add(12);
        guide_pass.add(13);
        guide_pass.add(40);
        guide_pass.add(42);


        // A key that was never saved yields the default here, and that replaces the field's
        // initial value: money 5000 and every other total 0.
        myMoney = MyPreferences.getInt("金钱", 5000);
        myZhuan = MyPreferences.getInt("砖头", 0);
        myScore = MyPreferences.getInt("分数", 0);
        myKey = MyPreferences.getInt("金钥匙", 0);
        myHolyWaterBottle = MyPreferences.getInt("圣水瓶", 0);
        myMushroom = MyPreferences.getInt("小蘑菇", 0);

        for (int i = 0; i < myProp.length; i++) {
             myProp[i] = MyPreferences.getInt("道具" + i, -1);
        }
        for (int i = 0; i < propNum.length; i++) {
             propNum[i] = MyPreferences.getInt("道具数量" + i, 1);
        }
        for (int i = 0; i < myCJ.length; i++) {
             myCJ[i] = MyPreferences.getInt("成就是否完成" + i, -1);
        }
        for (int i = 0; i < MySuccess.CJ[0].length; i++) {
             MySuccess.CJ[0][i] = MyPreferences.getInt("成就进度" + i, 0);
        }
        for (int i = 0; i < myGoal.length; i++) {
             myGoal[i] = MyPreferences.getInt("奖牌" + i, -1);
        }
        for (int i = 0; i < myRewardGroup.length; i++) {
             myRewardGroup[i] = MyPreferences.getInt("奖励弹框" + i, 0);
        }

        for (int i = 0; i < hiddenLevel.length; i++) {
             hiddenLevel[i] = MyPreferences.getInt("隐藏关卡" + i, 0);
        }

        // Level 0 defaults to 0 (open) and every other level to -1, matching the static block.
        for (int i = 0; i < myGk.length; i++) {
             if (i == 0) {
                 myGk[i] = MyPreferences.getInt("关卡进度" + i, 0);
             }else {
                 myGk[i] = MyPreferences.getInt("关卡进度" + i, -1);
             }

        }
        for (int i = 0; i < everyGkTime.length; i++) {
             everyGkTime[i] = MyPreferences.getInt("关卡时间" + i, 0);
        }
        for (int i = 0; i < everyGkStar.length; i++) {
             everyGkStar[i] = MyPreferences.getInt("关卡星级" + i, 0);
        }
        // The test is on the value, so a count stored as -1 is treated the same as a missing key
        // and also becomes 2.
        for (int i = 0; i < props_use_times.length; i++) {
             props_use_times[i] = MyPreferences.getInt(String.format(PROPS_USE_TIMES_FORMAT, i), -1);//说明还没初次使用过
             if(props_use_times[i] == -1) props_use_times[i] = 2;//新玩家每个道具具有两次使用的机会
        }
        // patch has to come after the level loop, because it works on the loaded myGk values.
        setGQ();
        patch();
    }

    /**
     * Walks myGk from the last level down. The first 0 it meets, the highest open level, stays 0
     * and every lower 0 becomes 1 (cleared). For example [1, 0, 0, -1] becomes [1, 1, 0, -1],
     * leaving at most one open level for getCurrentGQ to find.
     */
    public static void patch() {
        boolean lastOpenFound = false;

        for (int i = myGk.length - 1; i >= 0; i--) {
            if (myGk[i] == 0) {
                if (!lastOpenFound) {
                    lastOpenFound = true;
                } else {
                    myGk[i] = 1;
                }
            }
        }
    }

    /**
     * Only positive star counts are added, so 0 or negative entries add nothing; 120 levels at 3
     * stars give 360.
     */
    public static int getAllStars() {
        int amount = 0;
        for (int star : everyGkStar) {
            if (star > 0) amount += star;
        }
        return amount;
    }

    /**
     * Returns the first open level. When no entry is 0, for example when every level is cleared,
     * it returns 119, the last index.
     */
    public static int getCurrentGQ() {
        for (int i = 0; i < myGk.length; i++) {
            if (myGk[i] == 0) return i;
        }
        return myGk.length - 1;
    }

    /**
     * 闯关某关卡过关了
     */
    public static void GameWinForGK(int id, int num) {
        // id must lie from 0 to 119 or the array access throws. On a level already cleared, num
        // replaces the stored time only when smaller, so the best time is kept: a stored 95 with
        // num 80 becomes 80, and num 100 leaves it at 95.
        if (myGk[id] == 1) {
            if (num < everyGkTime[id]) {
                everyGkTime[id] = num;
            }
        } else {//首过
            myGk[id] = 1;
            everyGkTime[id] = num;

            // Unlocks the next level only when it exists; clearing level 119 unlocks nothing.
            if (id + 1 <= myGk.length - 1) {//解开下一关
                myGk[id + 1] = 0;
            }
        }
    }

    //闯关某关卡获得星级
    public static void GameStarForGK(int id, int num) {
        // Same shape as GameWinForGK, but it keeps the highest star count: a stored 2 with num 3
        // becomes 3. Whichever of the two methods runs first on a new level marks it cleared and
        // unlocks the next one, so the other then takes this repeat branch.
        if (myGk[id] == 1) {
            if (num > everyGkStar[id]) {
                everyGkStar[id] = num;
            }
        } else {//首过
            myGk[id] = 1;
            everyGkStar[id] = num;

            if (id + 1 <= myGk.length - 1) {//解开下一关
                myGk[id + 1] = 0;
            }
        }
    }

    public static void NextGame() {
        gid++;
    }

    //添加金币
    public static void setMoney(int m) {
        // Adds m and clamps a negative result to 0: 30 with m = -50 ends at 0. Only a positive m
        // is passed to MySuccess.setCJ with index 9, so spending never counts toward it.
        myMoney += m;
        if (myMoney <= 0) {
            myMoney = 0;
        }
        if (m > 0) {
            MySuccess.setCJ(9, m);
        }

    }

    //添加积分
    public static void setScore(int s) {
        // The score follows the same add-then-clamp rule, with no achievement update.
        myScore += s;
        if (myScore <= 0) {
            myScore = 0;
        }
    }

    /**
     * Mushrooms, keys and holy water bottles use the same add-then-clamp rule: a count of 2 with a
     * = -5 ends at 0.
     */
    public static void setMushroom(int a){
        myMushroom +=a;
        if (myMushroom<=0){
            myMushroom=0;
        }
    }

    public static void setKey(int a){
        myKey+=a;
        if (myKey<=0){
            myKey=0;
        }
    }

    public static void setHolyWaterBottle(int a){
        myHolyWaterBottle+=a;
        if (myHolyWaterBottle<=0){
            myHolyWaterBottle=0;
        }
    }
}
