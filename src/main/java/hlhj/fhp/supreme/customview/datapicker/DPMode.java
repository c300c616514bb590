package hlhj.fhp.supreme.customview.datapicker;

/**
 * 描述:日历选择模式
 * SINGLE: 单选模式
 * MULTIPLE: 多选模式
 * NONE: 该模式将禁用选中模式
 */

public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
