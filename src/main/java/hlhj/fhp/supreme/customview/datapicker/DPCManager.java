/*
 * Builds and caches, per year and month, a 6x7 grid of day cells marked as today, weekend or
 * decorated, from a single shared instance whose public methods all synchronize. Decorated dates
 * are kept in one unpadded "y-M-d" form so they match the keys built for each day. Because each
 * cell copies its decorated flag, replacing the dates must drop the cached grids.
 */
package hlhj.fhp.supreme.customview.datapicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日期数据管理（单例）：保存被装饰（已签到）的日期，并按月生成 6x7 的 DPInfo 表格。
 * 日期字符串为 "年-月-日"，月和日补零与否都可以，例如 "2016-2-5" 与 "2016-02-05" 等价。
 */
public final class DPCManager {
    private static DPCManager sManager;

    private final Set<String> decorBG = new HashSet<>();
    private final Map<String, DPInfo[][]> DATE_CACHE = new HashMap<>();

    private DPCManager() {
    }

    public static synchronized DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /**
     * 用给定日期替换原有的装饰日期（null 表示清空）。无法解析的字符串被忽略。
     * 同时清空月份缓存，因此不必再调用 clearnDATE_CACHE。
     */
    public synchronized void setDecorBG(List<String> dates) {
        decorBG.clear();
        if (dates != null) {
            for (String date : dates) {
                String key = normalize(date);
                if (key != null) {
                    decorBG.add(key);
                }
            }
        }
        DATE_CACHE.clear();
    }

    /** 清空按月缓存的表格（例如跨天后让"今天"重新计算）；装饰日期保留。 */
    public synchronized void clearnDATE_CACHE() {
        DATE_CACHE.clear();
    }

    /**
     * 返回某月（month 从 1 开始）的 6 行 7 列表格，列从周日开始；不属于该月的格子为 null。
     * 返回的数组被缓存并共享，调用方不应修改。
     */
    public synchronized DPInfo[][] obtainDPInfo(int year, int month) {
        String cacheKey = year + ":" + month;
        DPInfo[][] infos = DATE_CACHE.get(cacheKey);
        if (infos != null) {
            return infos;
        }
        infos = new DPInfo[6][7];
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Zero-based Sunday column of day 1: a month starting on Wednesday gives DAY_OF_WEEK 4, so
        // first = 3.
        int first = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        // Comparing the era too keeps a BC year from being taken for the current year of the same
        // number.
        boolean thisMonth = now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.ERA) == c.get(Calendar.ERA)
                && now.get(Calendar.MONTH) == month - 1;
        int today = now.get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            // With first = 3, day 31 lands at index 33, row 4, column 5; as first is at most 6 and
            // days at most 31, the index never passes 36, so six rows always suffice.
            int index = first + d - 1;
            int column = index % 7;
            DPInfo info = new DPInfo();
            info.strG = String.valueOf(d);
            info.isToday = thisMonth && d == today;
            info.isWeekend = column == 0 || column == 6;
            // key() builds the same unpadded form that normalize() stores, so padded input still
            // matches.
            info.isDecorBG = decorBG.contains(key(year, month, d));
            infos[index / 7][column] = info;
        }
        DATE_CACHE.put(cacheKey, infos);
        return infos;
    }

    static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    /** "y-M-d" 转为不补零的统一形式；格式不对时返回 null。 */
    static String normalize(String date) {
        if (date == null) {
            return null;
        }
        // "2016-02-05" splits into three parts that parseInt reads as 2016, 2 and 5, giving
        // "2016-2-5"; a leading minus sign adds a fourth part and is rejected.
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return key(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
