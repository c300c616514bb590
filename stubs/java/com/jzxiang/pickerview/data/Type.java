// Stand-in for the pickerview Type enum, written for this app: the one picker type it uses.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY
}
