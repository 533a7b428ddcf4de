/*
 * Holds one material stock header record (实物库存刊头资料) as public fields, and describes each of its
 * columns to the inherited eiMetadata. Java first applies the field defaults. The constructor then
 * calls initMetaData, which registers every column with a description, adds a type code and
 * maximum length for all but the five record audit columns, and finally marks mat_no as the
 * primary key. Getters and setters read and write the fields directly, with no checks. fromMap
 * lets the inherited loading run, then re-reads the ten cut-place columns itself and parses each
 * one as a whole integer through parseCutPlace.
 */
package com.renrirex.iplat4j.common.mm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.util.Map;

/**
 * 实物库存刊头资料
 */
public class TMMHP01 extends DaoEPBase{

	/**
	 * The five record audit fields are declared first but registered last in initMetaData, and
	 * only with a description. No type code or maximum length is set for them, unlike every other
	 * column. Like every String field here they start as a single space rather than null. A fresh
	 * instance therefore holds no null String until a setter, a direct assignment or map loading
	 * puts one there.
	 */
	public String rec_creator = " ";
	public String rec_create_time = " ";
	public String rec_revisor = " ";
	public String rec_revise_time = " ";
	public String archive_flag = " ";
	/**
	 * mat_no is the one column marked as primary key at the end of initMetaData, and its metadata
	 * gives it a maximum length of 12. Until a value is assigned, the key column holds the
	 * one-space default like every other String field.
	 */
	public String mat_no = " ";
	/**
	 * cust_mat_no is registered with length 20, longer than the 12 given to mat_no.
	 * heat_treat_mb_mat_no and slab_no also get 20. The two material numbers are separate fields,
	 * and no method here copies one into the other.
	 */
	public String cust_mat_no = " ";
	public String raw_origin = " ";
	/**
	 * plate_id is an int but is registered with type N and maximum length 3. Nothing in this class
	 * compares a value with that length, so setPlate_id(1000) stores 1000 as given.
	 */
	public int plate_id = 0;
	/**
	 * mat_status is registered with length 2 and can_assign_flag with length 1. Both start as a
	 * single space, so a record built without setting them carries that space in each.
	 */
	public String mat_status = " ";
	public String can_assign_flag = " ";
	/**
	 * Thickness, width and the weights are doubles, but mat_act_len is the one long field in the
	 * class, while the five numbered lengths further down are doubles. A fractional length
	 * therefore fits in mat_len_1 but not in mat_act_len. The getter and setter for mat_act_len
	 * keep the long type.
	 */
	public double mat_act_thick = 0;
	public double mat_act_width = 0;
	public long mat_act_len = 0;
	public double mat_act_wt = 0;
	public double mat_theory_wt = 0;
	/**
	 * wt_mode is a one-character code stored as given. No method here derives mat_act_wt,
	 * mat_theory_wt or mat_gross_wt from it or from the dimensions. Each weight holds exactly what
	 * was set or loaded, and 0 otherwise.
	 */
	public String wt_mode = " ";
	public double mat_gross_wt = 0;
	public String mat_shape_flag = " ";
	/**
	 * The three numbered thicknesses and five numbered lengths are separate fields, not an array.
	 * initMetaData registers each with its own block, using length 6 for each thickness and 9 for
	 * each length. Adding one more therefore takes a field, a metadata block, a getter and a
	 * setter.
	 */
	public double mat_thick_1 = 0;
	public double mat_thick_2 = 0;
	public double mat_thick_3 = 0;
	public double mat_len_1 = 0;
	public double mat_len_2 = 0;
	public double mat_len_3 = 0;
	public double mat_len_4 = 0;
	public double mat_len_5 = 0;
	/**
	 * Nothing in this class checks that remain_min_thick is not above remain_max_thick. Both
	 * default to 0 and are set independently, so a record with min 30 and max 20 is kept as it is.
	 */
	public double remain_min_thick = 0;
	public double remain_max_thick = 0;
	public String remain_width_div = " ";
	/**
	 * The time-like columns here are Strings, not date types, and initMetaData gives the time
	 * columns such as prod_time a maximum length of 14. No parsing or formatting of their contents
	 * happens in this class.
	 */
	public String prod_time = " ";
	public String product_flag = " ";
	public String product_pack_flag = " ";
	public String better_surf_ward_code = " ";
	public String st_no = " ";
	public String std_sg_code = " ";
	public String sg_std = " ";
	public String sg_sign = " ";
	/**
	 * The three old_ fields mirror std_sg_code, sg_std and sg_sign, with the same registered
	 * lengths of 6, 100 and 50. A value copied from a current field into its old counterpart
	 * therefore meets the same length limit. No method here performs that copy.
	 */
	public String old_std_sg_code = " ";
	public String old_sg_std = " ";
	public String old_sg_sign = " ";
	public String steel_code = " ";
	public String prod_code_hp = " ";
	/**
	 * Sequence numbers are ints registered as N with length 2, except pass_backlog_seq_no, which
	 * gets length 4. The matching code fields are Strings of length 2 for the whole_backlog codes
	 * and 3 for the sub_backlog codes. Each current field has a next_ partner that is set
	 * separately, and no method here moves one into the other.
	 */
	public int whole_backlog_seq = 0;
	public String whole_backlog_code = " ";
	public int next_whole_backlog_seq = 0;
	public String next_whole_backlog_code = " ";
	public int pass_backlog_seq_no = 0;
	public String sub_backlog_code = " ";
	public int sub_backlog_seq = 0;
	public String next_sub_backlog_code = " ";
	public int next_sub_backlog_seq = 0;
	/**
	 * plan_no is registered with length 10 and mat_track_no with 18. The later confm_plan_no,
	 * app_decide_no and transfer_plan_no each get 9, so these plan-style numbers do not share one
	 * limit.
	 */
	public String plan_no = " ";
	public String mat_track_no = " ";
	public String pono = " ";
	public String slab_no = " ";
	public String pono_slab = " ";
	public String order_remain_div = " ";
	/**
	 * bfr_ht_slab_wt is a double registered as N with length 8, the same length as mat_act_wt,
	 * mat_theory_wt and mat_gross_wt.
	 */
	public double bfr_ht_slab_wt = 0;
	public String plate_dt_code = " ";
	public String tap_no = " ";
	/**
	 * The hold and release fields are independent. Setting hold_flag does not fill hold_time,
	 * hold_shift_no or hold_maker, and no method clears the hold fields when rel_time is set. The
	 * two shift numbers are one-character codes and the two makers are registered with length 8.
	 */
	public String hold_flag = " ";
	public String hold_cause_code = " ";
	public String hold_time = " ";
	public String hold_shift_no = " ";
	public String hold_maker = " ";
	public String rel_time = " ";
	public String rel_shift_no = " ";
	public String rel_maker = " ";
	/**
	 * The remain_ cause, decision code and time are separate Strings with lengths 4, 4 and 14. The
	 * drop_level and scrap fields that follow are also kept apart, and nothing here sets one group
	 * from another.
	 */
	public String remain_cause_code = " ";
	public String remain_decide_time = " ";
	public String remain_decide_maker = " ";
	public String remain_decide_code = " ";
	public String drop_level_type = " ";
	public String drop_level_cause_code = " ";
	public String scrap_cause_code = " ";
	public String scrap_maker = " ";
	public String scrap_time = " ";
	public String plate_div = " ";
	public String pick_plate_mark = " ";
	/**
	 * tot_small_plate_num is an int registered with length 3. The sample fields that follow are
	 * doubles for the summed sizes and one-character Strings for the codes.
	 */
	public int tot_small_plate_num = 0;
	public String sample_have = " ";
	public String pattern_code = " ";
	public String pick_pattern_code = " ";
	/**
	 * The head sample sums are declared width then length, and the bottom sample sums length then
	 * width. initMetaData registers them in that same order. Widths get length 5 and lengths get
	 * 9, the same limits as mat_act_width and mat_len_1 to mat_len_5.
	 */
	public double head_sample_sum_width = 0;
	public double head_sample_sum_len = 0;
	public double bot_sample_sum_len = 0;
	public double bot_sample_sum_width = 0;
	public String surface_decide_code = " ";
	public String surface_decide_time = " ";
	public String surface_decide_maker = " ";
	/**
	 * pch_judge_result gets length 20 and pch_judge_abn gets 100, while pch_judge_code is one
	 * character. complex_judge_abn below also gets 100.
	 */
	public String pch_judge_code = " ";
	public String pch_judge_result = " ";
	public String pch_judge_abn = " ";
	public String pch_judge_time = " ";
	public String pch_judge_maker = " ";
	public String complex_decide_code = " ";
	public String complex_judge_abn = " ";
	public String complex_decide_time = " ";
	public String complex_decide_maker = " ";
	/**
	 * The three old_complex_ fields pair with complex_decide_code, complex_decide_time and
	 * complex_decide_maker, with lengths 1, 14 and 8 in both sets. There is no old_ counterpart
	 * for complex_judge_abn.
	 */
	public String old_complex_decide_code = " ";
	public String old_complex_decide_time = " ";
	public String old_complex_decide_maker = " ";
	/**
	 * return_mat_origin and return_mat_cause_code are registered with length 2, return_mat_time
	 * with 14 and return_mat_maker with 8.
	 */
	public String return_mat_origin = " ";
	public String return_mat_cause_code = " ";
	public String return_mat_time = " ";
	public String return_mat_maker = " ";
	/**
	 * The confm_ group uses confm_date with length 8 rather than a 14-long time column, and
	 * confm_reject_cause with length 4.
	 */
	public String confm_flag = " ";
	public String confm_plan_no = " ";
	public String confm_date = " ";
	public String confm_maker = " ";
	public String confm_reject_cause = " ";
	public String app_decide_flag = " ";
	public String app_decide_no = " ";
	public String app_decide_time = " ";
	public String app_decide_maker = " ";
	public String app_decide_code = " ";
	public String transfer_flag = " ";
	public String transfer_plan_no = " ";
	public String transfer_time = " ";
	public String transfer_maker = " ";
	public String in_stock_time = " ";
	/**
	 * The location fields are all Strings registered as C: pile_index with length 5, store_area
	 * with 2, stock_code with 3, pile_no with 8 and layerno with 3. layerno is therefore stored
	 * and compared as text, not as a number.
	 */
	public String pile_index = " ";
	public String store_area = " ";
	public String stock_code = " ";
	public String pile_no = " ";
	public String layerno = " ";
	public String heat_treat_mb_mat_no = " ";
	public String pack_no = " ";
	/**
	 * bd_flag is registered with length 2, while the flags that follow are one character each.
	 */
	public String bd_flag = " ";
	public String stencil_end_flag = " ";
	public String krint_end_flag = " ";
	public String width_krint_end_flag = " ";
	public String thick_notice_code = " ";
	public String len_notice_code = " ";
	public String width_notice_code = " ";
	public String final_cut_surface_code = " ";
	public String shp_code = " ";
	/**
	 * The five numbered abnormal-contact codes are separate String fields, each registered as C
	 * with length 4.
	 */
	public String abn_con_code1 = " ";
	public String abn_con_code2 = " ";
	public String abn_con_code3 = " ";
	public String abn_con_code4 = " ";
	public String abn_con_code5 = " ";
	public String fur_type = " ";
	public String roll_direct_code = " ";
	public String ctrl_roll_code = " ";
	public String ad_mode_code = " ";
	/**
	 * act_press_rate and act_broad_ratio are doubles registered as N with a maximum length of 3.
	 */
	public double act_press_rate = 0;
	public double act_broad_ratio = 0;
	public String act_cut_mode = " ";
	/**
	 * The ten cut-place fields are the only fields whose default is neither 0 nor a single space:
	 * each starts at 5. Field initializers run before the constructor body, so each already holds
	 * 5 when initMetaData runs. On a fresh instance, fromMap keeps 5 for any of them whose key is
	 * absent from the map. Five names carry op and five carry dr, and initMetaData describes them
	 * as fixed side (固定侧) and moving side (移动侧).
	 */
	public int pract_cut_place_op_1 = 5;
	public int pract_cut_place_op_2 = 5;
	public int pract_cut_place_op_3 = 5;
	public int pract_cut_place_op_4 = 5;
	public int pract_cut_place_op_5 = 5;
	public int pract_cut_place_dr_1 = 5;
	public int pract_cut_place_dr_2 = 5;
	public int pract_cut_place_dr_3 = 5;
	public int pract_cut_place_dr_4 = 5;
	public int pract_cut_place_dr_5 = 5;
	/**
	 * direc_flag and with_side_flag are one-character codes. piece_id is registered with length
	 * 12, the same as mat_no.
	 */
	public String direc_flag = " ";
	public String piece_id = " ";
	public String with_side_flag = " ";

	/**
	 * Builds the column descriptions in one pass. Each block constructs a new EiColumn by name,
	 * sets a Chinese description, a type code and a maximum length, then hands it to the inherited
	 * eiMetadata with addMeta. "C" is used for each String field except the audit ones, and "N"
	 * for each int, long or double field. The order follows the field declarations, except that
	 * the audit columns come last. The name strings are written out again here rather than taken
	 * from the fields, so renaming a field does not rename its column.
	 */
	public void initMetaData() {
		// The variable starts as null and is reassigned at the top of each block, so every set
		// call below acts on the column created in its own block.
		EiColumn metaColumn = null;

		// 材料号
		metaColumn = new EiColumn("mat_no");
		// mat_no gets length 12 here. The same column is looked up again by name at the end of the
		// method and marked as primary key.
		metaColumn.setDescName("材料号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(12);
		this.eiMetadata.addMeta(metaColumn);

		// 定制材料号
		metaColumn = new EiColumn("cust_mat_no");
		metaColumn.setDescName("定制材料号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(20);
		this.eiMetadata.addMeta(metaColumn);

		// 原料来源
		metaColumn = new EiColumn("raw_origin");
		metaColumn.setDescName("原料来源");
		metaColumn.setType("C");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 钢板标识号
		metaColumn = new EiColumn("plate_id");
		metaColumn.setDescName("钢板标识号");
		// plate_id is numeric with length 3, as are tot_small_plate_num, act_press_rate and
		// act_broad_ratio.
		metaColumn.setType("N");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 材料状态码
		metaColumn = new EiColumn("mat_status");
		metaColumn.setDescName("材料状态码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 可充当标记
		metaColumn = new EiColumn("can_assign_flag");
		metaColumn.setDescName("可充当标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 材料实际厚度
		metaColumn = new EiColumn("mat_act_thick");
		metaColumn.setDescName("材料实际厚度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 材料实际宽度
		metaColumn = new EiColumn("mat_act_width");
		metaColumn.setDescName("材料实际宽度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(5);
		this.eiMetadata.addMeta(metaColumn);

		// 材料实际长度
		metaColumn = new EiColumn("mat_act_len");
		metaColumn.setDescName("材料实际长度");
		metaColumn.setType("N");
		// mat_act_len is registered with length 9 while its field is a long. Nine digits, up to
		// 999999999, fit easily in the long range.
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 材料实际重量
		metaColumn = new EiColumn("mat_act_wt");
		metaColumn.setDescName("材料实际重量");
		metaColumn.setType("N");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 材料理论重量
		metaColumn = new EiColumn("mat_theory_wt");
		metaColumn.setDescName("材料理论重量");
		metaColumn.setType("N");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 计算重量方式
		metaColumn = new EiColumn("wt_mode");
		metaColumn.setDescName("计算重量方式");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 材料毛重
		metaColumn = new EiColumn("mat_gross_wt");
		metaColumn.setDescName("材料毛重");
		metaColumn.setType("N");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 材料形态标志
		metaColumn = new EiColumn("mat_shape_flag");
		metaColumn.setDescName("材料形态标志");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 材料厚度1
		metaColumn = new EiColumn("mat_thick_1");
		metaColumn.setDescName("材料厚度1");
		metaColumn.setType("N");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 材料厚度2
		metaColumn = new EiColumn("mat_thick_2");
		metaColumn.setDescName("材料厚度2");
		metaColumn.setType("N");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 材料厚度3
		metaColumn = new EiColumn("mat_thick_3");
		metaColumn.setDescName("材料厚度3");
		metaColumn.setType("N");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 材料长度1
		metaColumn = new EiColumn("mat_len_1");
		metaColumn.setDescName("材料长度1");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 材料长度2
		metaColumn = new EiColumn("mat_len_2");
		metaColumn.setDescName("材料长度2");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 材料长度3
		metaColumn = new EiColumn("mat_len_3");
		metaColumn.setDescName("材料长度3");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 材料长度4
		metaColumn = new EiColumn("mat_len_4");
		metaColumn.setDescName("材料长度4");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 材料长度5
		metaColumn = new EiColumn("mat_len_5");
		metaColumn.setDescName("材料长度5");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 余材最小厚度
		metaColumn = new EiColumn("remain_min_thick");
		metaColumn.setDescName("余材最小厚度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 余材最大厚度
		metaColumn = new EiColumn("remain_max_thick");
		metaColumn.setDescName("余材最大厚度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 余材宽度区分
		metaColumn = new EiColumn("remain_width_div");
		metaColumn.setDescName("余材宽度区分");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 生产时刻
		metaColumn = new EiColumn("prod_time");
		metaColumn.setDescName("生产时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 成品标记
		metaColumn = new EiColumn("product_flag");
		metaColumn.setDescName("成品标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 成品包装标志
		metaColumn = new EiColumn("product_pack_flag");
		metaColumn.setDescName("成品包装标志");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 好面朝向代码
		metaColumn = new EiColumn("better_surf_ward_code");
		metaColumn.setDescName("好面朝向代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 出钢记号
		metaColumn = new EiColumn("st_no");
		metaColumn.setDescName("出钢记号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(16);
		this.eiMetadata.addMeta(metaColumn);

		// 标准牌号(钢级)代码
		metaColumn = new EiColumn("std_sg_code");
		metaColumn.setDescName("标准牌号(钢级)代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 标准
		metaColumn = new EiColumn("sg_std");
		metaColumn.setDescName("标准");
		metaColumn.setType("C");
		// sg_std and old_sg_std get the longest registered length in the class, 100, shared only
		// with pch_judge_abn and complex_judge_abn.
		metaColumn.setMaxLength(100);
		this.eiMetadata.addMeta(metaColumn);

		// 牌号（钢级）
		metaColumn = new EiColumn("sg_sign");
		metaColumn.setDescName("牌号（钢级）");
		metaColumn.setType("C");
		metaColumn.setMaxLength(50);
		this.eiMetadata.addMeta(metaColumn);

		// 原标准牌号(钢级)代码
		metaColumn = new EiColumn("old_std_sg_code");
		metaColumn.setDescName("原标准牌号(钢级)代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 原标准
		metaColumn = new EiColumn("old_sg_std");
		metaColumn.setDescName("原标准");
		metaColumn.setType("C");
		metaColumn.setMaxLength(100);
		this.eiMetadata.addMeta(metaColumn);

		// 原牌号（钢级）
		metaColumn = new EiColumn("old_sg_sign");
		metaColumn.setDescName("原牌号（钢级）");
		metaColumn.setType("C");
		metaColumn.setMaxLength(50);
		this.eiMetadata.addMeta(metaColumn);

		// 钢种代码
		metaColumn = new EiColumn("steel_code");
		metaColumn.setDescName("钢种代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 厚板品种代码
		metaColumn = new EiColumn("prod_code_hp");
		metaColumn.setDescName("厚板品种代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 全程工序顺序号
		metaColumn = new EiColumn("whole_backlog_seq");
		metaColumn.setDescName("全程工序顺序号");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 全程工序代码
		metaColumn = new EiColumn("whole_backlog_code");
		metaColumn.setDescName("全程工序代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 后全程工序顺序号
		metaColumn = new EiColumn("next_whole_backlog_seq");
		metaColumn.setDescName("后全程工序顺序号");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 后全程工序代码
		metaColumn = new EiColumn("next_whole_backlog_code");
		metaColumn.setDescName("后全程工序代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// (材料)通过工序序列号
		metaColumn = new EiColumn("pass_backlog_seq_no");
		metaColumn.setDescName("(材料)通过工序序列号");
		metaColumn.setType("N");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 小工序代码
		metaColumn = new EiColumn("sub_backlog_code");
		metaColumn.setDescName("小工序代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 小工序顺序号
		metaColumn = new EiColumn("sub_backlog_seq");
		metaColumn.setDescName("小工序顺序号");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 后小工序代码
		metaColumn = new EiColumn("next_sub_backlog_code");
		metaColumn.setDescName("后小工序代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 后小工序顺序号
		metaColumn = new EiColumn("next_sub_backlog_seq");
		metaColumn.setDescName("后小工序顺序号");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 计划号
		metaColumn = new EiColumn("plan_no");
		metaColumn.setDescName("计划号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(10);
		this.eiMetadata.addMeta(metaColumn);

		// 材料跟踪号
		metaColumn = new EiColumn("mat_track_no");
		metaColumn.setDescName("材料跟踪号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(18);
		this.eiMetadata.addMeta(metaColumn);

		// 制造命令号
		metaColumn = new EiColumn("pono");
		metaColumn.setDescName("制造命令号");
		metaColumn.setType("C");
		// pono is registered with length 7, while slab_no and pono_slab get 20 each.
		metaColumn.setMaxLength(7);
		this.eiMetadata.addMeta(metaColumn);

		// 板坯号
		metaColumn = new EiColumn("slab_no");
		metaColumn.setDescName("板坯号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(20);
		this.eiMetadata.addMeta(metaColumn);

		// 命令板坯号
		metaColumn = new EiColumn("pono_slab");
		metaColumn.setDescName("命令板坯号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(20);
		this.eiMetadata.addMeta(metaColumn);

		// 合同材/预备材区分
		metaColumn = new EiColumn("order_remain_div");
		metaColumn.setDescName("合同材/预备材区分");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 加热前板坯实称重量
		metaColumn = new EiColumn("bfr_ht_slab_wt");
		metaColumn.setDescName("加热前板坯实称重量");
		metaColumn.setType("N");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 厚板流向代码
		metaColumn = new EiColumn("plate_dt_code");
		metaColumn.setDescName("厚板流向代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(7);
		this.eiMetadata.addMeta(metaColumn);

		// 出钢钢号
		metaColumn = new EiColumn("tap_no");
		metaColumn.setDescName("出钢钢号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(6);
		this.eiMetadata.addMeta(metaColumn);

		// 封锁标记
		metaColumn = new EiColumn("hold_flag");
		metaColumn.setDescName("封锁标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 封锁原因代码
		metaColumn = new EiColumn("hold_cause_code");
		metaColumn.setDescName("封锁原因代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 封锁时刻
		metaColumn = new EiColumn("hold_time");
		metaColumn.setDescName("封锁时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 封锁班次号
		metaColumn = new EiColumn("hold_shift_no");
		metaColumn.setDescName("封锁班次号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 封锁责任者
		metaColumn = new EiColumn("hold_maker");
		metaColumn.setDescName("封锁责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 释放时刻
		metaColumn = new EiColumn("rel_time");
		metaColumn.setDescName("释放时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 释放班次号
		metaColumn = new EiColumn("rel_shift_no");
		metaColumn.setDescName("释放班次号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 释放责任者
		metaColumn = new EiColumn("rel_maker");
		metaColumn.setDescName("释放责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 余材原因代码
		metaColumn = new EiColumn("remain_cause_code");
		metaColumn.setDescName("余材原因代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 余材判定时刻
		metaColumn = new EiColumn("remain_decide_time");
		metaColumn.setDescName("余材判定时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 余材判定责任者
		metaColumn = new EiColumn("remain_decide_maker");
		metaColumn.setDescName("余材判定责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 余材判定代码
		metaColumn = new EiColumn("remain_decide_code");
		metaColumn.setDescName("余材判定代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 降级种类
		metaColumn = new EiColumn("drop_level_type");
		metaColumn.setDescName("降级种类");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 降级理由代码
		metaColumn = new EiColumn("drop_level_cause_code");
		metaColumn.setDescName("降级理由代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);
		
		// 报废原因代码
		metaColumn = new EiColumn("scrap_cause_code");
		metaColumn.setDescName("报废原因代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 报废责任者
		metaColumn = new EiColumn("scrap_maker");
		metaColumn.setDescName("报废责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 报废时间
		metaColumn = new EiColumn("scrap_time");
		metaColumn.setDescName("报废时间");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 母板/小板区分
		metaColumn = new EiColumn("plate_div");
		metaColumn.setDescName("母板/小板区分");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 取板记号
		metaColumn = new EiColumn("pick_plate_mark");
		metaColumn.setDescName("取板记号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 大板内成品小板总块数
		metaColumn = new EiColumn("tot_small_plate_num");
		metaColumn.setDescName("大板内成品小板总块数");
		metaColumn.setType("N");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 试材有无代码
		metaColumn = new EiColumn("sample_have");
		metaColumn.setDescName("试材有无代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 供试材代码
		metaColumn = new EiColumn("pattern_code");
		metaColumn.setDescName("供试材代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 试材采取方式代码
		metaColumn = new EiColumn("pick_pattern_code");
		metaColumn.setDescName("试材采取方式代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 头部供试材合计宽度
		metaColumn = new EiColumn("head_sample_sum_width");
		metaColumn.setDescName("头部供试材合计宽度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(5);
		this.eiMetadata.addMeta(metaColumn);

		// 头部供试材合计长度
		metaColumn = new EiColumn("head_sample_sum_len");
		metaColumn.setDescName("头部供试材合计长度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 尾部供试材合计长度
		metaColumn = new EiColumn("bot_sample_sum_len");
		metaColumn.setDescName("尾部供试材合计长度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 尾部供试材合计宽度
		metaColumn = new EiColumn("bot_sample_sum_width");
		metaColumn.setDescName("尾部供试材合计宽度");
		metaColumn.setType("N");
		metaColumn.setMaxLength(5);
		this.eiMetadata.addMeta(metaColumn);
		
		// 表面判定代码
		metaColumn = new EiColumn("surface_decide_code");
		metaColumn.setDescName("表面判定代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 表面判定时间
		metaColumn = new EiColumn("surface_decide_time");
		metaColumn.setDescName("表面判定时间");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 表面判定责任者
		metaColumn = new EiColumn("surface_decide_maker");
		metaColumn.setDescName("表面判定责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 性能判定代码
		metaColumn = new EiColumn("pch_judge_code");
		metaColumn.setDescName("性能判定代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 性能判定结果
		metaColumn = new EiColumn("pch_judge_result");
		metaColumn.setDescName("性能判定结果");
		metaColumn.setType("C");
		metaColumn.setMaxLength(20);
		this.eiMetadata.addMeta(metaColumn);

		// 性能判定异常原因
		metaColumn = new EiColumn("pch_judge_abn");
		metaColumn.setDescName("性能判定异常原因");
		metaColumn.setType("C");
		metaColumn.setMaxLength(100);
		this.eiMetadata.addMeta(metaColumn);

		// 性能判定时间
		metaColumn = new EiColumn("pch_judge_time");
		metaColumn.setDescName("性能判定时间");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 性能判定责任者
		metaColumn = new EiColumn("pch_judge_maker");
		metaColumn.setDescName("性能判定责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 综合判定代码
		metaColumn = new EiColumn("complex_decide_code");
		metaColumn.setDescName("综合判定代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 综合判定异常原因
		metaColumn = new EiColumn("complex_judge_abn");
		metaColumn.setDescName("综合判定异常原因");
		metaColumn.setType("C");
		metaColumn.setMaxLength(100);
		this.eiMetadata.addMeta(metaColumn);

		// 综合判定时间
		metaColumn = new EiColumn("complex_decide_time");
		metaColumn.setDescName("综合判定时间");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 综合判定责任者
		metaColumn = new EiColumn("complex_decide_maker");
		metaColumn.setDescName("综合判定责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 原综合判定代码
		metaColumn = new EiColumn("old_complex_decide_code");
		metaColumn.setDescName("原综合判定代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 原综合判定时刻
		metaColumn = new EiColumn("old_complex_decide_time");
		metaColumn.setDescName("原综合判定时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 原综合判定责任人
		metaColumn = new EiColumn("old_complex_decide_maker");
		metaColumn.setDescName("原综合判定责任人");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 返回材料来源
		metaColumn = new EiColumn("return_mat_origin");
		metaColumn.setDescName("返回材料来源");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 返回材料理由代码
		metaColumn = new EiColumn("return_mat_cause_code");
		metaColumn.setDescName("返回材料理由代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 返回材料时间
		metaColumn = new EiColumn("return_mat_time");
		metaColumn.setDescName("返回材料时间");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 返回材料指示责任者
		metaColumn = new EiColumn("return_mat_maker");
		metaColumn.setDescName("返回材料指示责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 准发确认标记
		metaColumn = new EiColumn("confm_flag");
		metaColumn.setDescName("准发确认标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 准发计划号
		metaColumn = new EiColumn("confm_plan_no");
		metaColumn.setDescName("准发计划号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 准发日期
		metaColumn = new EiColumn("confm_date");
		metaColumn.setDescName("准发日期");
		metaColumn.setType("C");
		// confm_date is registered with length 8, while the time columns such as prod_time and
		// hold_time get 14.
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 准发责任者
		metaColumn = new EiColumn("confm_maker");
		metaColumn.setDescName("准发责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);
		
		// 准发计划拒绝原因
		metaColumn = new EiColumn("confm_reject_cause");
		metaColumn.setDescName("准发计划拒绝原因");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 现货申报标记
		metaColumn = new EiColumn("app_decide_flag");
		metaColumn.setDescName("现货申报标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 现货申报编号
		metaColumn = new EiColumn("app_decide_no");
		metaColumn.setDescName("现货申报编号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 现货申报时刻
		metaColumn = new EiColumn("app_decide_time");
		metaColumn.setDescName("现货申报时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 现货申报责任者
		metaColumn = new EiColumn("app_decide_maker");
		metaColumn.setDescName("现货申报责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 现货申报代码
		metaColumn = new EiColumn("app_decide_code");
		metaColumn.setDescName("现货申报代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 转库计划标记
		metaColumn = new EiColumn("transfer_flag");
		metaColumn.setDescName("转库计划标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 转库计划号
		metaColumn = new EiColumn("transfer_plan_no");
		metaColumn.setDescName("转库计划号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(9);
		this.eiMetadata.addMeta(metaColumn);

		// 转库时刻
		metaColumn = new EiColumn("transfer_time");
		metaColumn.setDescName("转库时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 转库责任者
		metaColumn = new EiColumn("transfer_maker");
		metaColumn.setDescName("转库责任者");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 入库时刻
		metaColumn = new EiColumn("in_stock_time");
		metaColumn.setDescName("入库时刻");
		metaColumn.setType("C");
		metaColumn.setMaxLength(14);
		this.eiMetadata.addMeta(metaColumn);

		// 堆垛指标
		metaColumn = new EiColumn("pile_index");
		metaColumn.setDescName("堆垛指标");
		metaColumn.setType("C");
		metaColumn.setMaxLength(5);
		this.eiMetadata.addMeta(metaColumn);

		// 存储区域
		metaColumn = new EiColumn("store_area");
		metaColumn.setDescName("存储区域");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 库区代码
		metaColumn = new EiColumn("stock_code");
		metaColumn.setDescName("库区代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 垛位号
		metaColumn = new EiColumn("pile_no");
		metaColumn.setDescName("垛位号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(8);
		this.eiMetadata.addMeta(metaColumn);

		// 层号
		metaColumn = new EiColumn("layerno");
		metaColumn.setDescName("层号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 热处理母材料号
		metaColumn = new EiColumn("heat_treat_mb_mat_no");
		metaColumn.setDescName("热处理母材料号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(20);
		this.eiMetadata.addMeta(metaColumn);

		// 捆包号
		metaColumn = new EiColumn("pack_no");
		metaColumn.setDescName("捆包号");
		metaColumn.setType("C");
		metaColumn.setMaxLength(13);
		this.eiMetadata.addMeta(metaColumn);

		// BD材标记
		metaColumn = new EiColumn("bd_flag");
		metaColumn.setDescName("BD材标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		// bd_flag is the one flag column registered with length 2 instead of 1.
		this.eiMetadata.addMeta(metaColumn);

		// 喷印结束标记
		metaColumn = new EiColumn("stencil_end_flag");
		metaColumn.setDescName("喷印结束标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 刻印结束标志
		metaColumn = new EiColumn("krint_end_flag");
		metaColumn.setDescName("刻印结束标志");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 边部刻印结束标志
		metaColumn = new EiColumn("width_krint_end_flag");
		metaColumn.setDescName("边部刻印结束标志");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 厚度注意代码
		metaColumn = new EiColumn("thick_notice_code");
		metaColumn.setDescName("厚度注意代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 长度注意代码
		metaColumn = new EiColumn("len_notice_code");
		metaColumn.setDescName("长度注意代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 宽度注意代码
		metaColumn = new EiColumn("width_notice_code");
		metaColumn.setDescName("宽度注意代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 最终切断面代码
		metaColumn = new EiColumn("final_cut_surface_code");
		metaColumn.setDescName("最终切断面代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 钢板形状代码
		metaColumn = new EiColumn("shp_code");
		metaColumn.setDescName("钢板形状代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 异常联络代码1
		metaColumn = new EiColumn("abn_con_code1");
		metaColumn.setDescName("异常联络代码1");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 异常联络代码2
		metaColumn = new EiColumn("abn_con_code2");
		metaColumn.setDescName("异常联络代码2");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 异常联络代码3
		metaColumn = new EiColumn("abn_con_code3");
		metaColumn.setDescName("异常联络代码3");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 异常联络代码4
		metaColumn = new EiColumn("abn_con_code4");
		metaColumn.setDescName("异常联络代码4");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 异常联络代码5
		metaColumn = new EiColumn("abn_con_code5");
		metaColumn.setDescName("异常联络代码5");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 加热炉类型
		metaColumn = new EiColumn("fur_type");
		metaColumn.setDescName("加热炉类型");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 轧制方向代码
		metaColumn = new EiColumn("roll_direct_code");
		metaColumn.setDescName("轧制方向代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 控轧代码
		metaColumn = new EiColumn("ctrl_roll_code");
		metaColumn.setDescName("控轧代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// AD控制模式代码
		metaColumn = new EiColumn("ad_mode_code");
		metaColumn.setDescName("AD控制模式代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(4);
		this.eiMetadata.addMeta(metaColumn);

		// 实际压下比
		metaColumn = new EiColumn("act_press_rate");
		metaColumn.setDescName("实际压下比");
		metaColumn.setType("N");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 实际展宽比
		metaColumn = new EiColumn("act_broad_ratio");
		metaColumn.setDescName("实际展宽比");
		metaColumn.setType("N");
		metaColumn.setMaxLength(3);
		this.eiMetadata.addMeta(metaColumn);

		// 实际切断方式代码
		metaColumn = new EiColumn("act_cut_mode");
		metaColumn.setDescName("实际切断方式代码");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置1（固定侧）
		metaColumn = new EiColumn("pract_cut_place_op_1");
		metaColumn.setDescName("实绩粗切位置1（固定侧）");
		// Each cut-place column is registered as N with length 2, matching the int fields that
		// fromMap re-parses. The five fixed-side blocks come before the five moving-side ones, the
		// same order as the fields and the fromMap assignments.
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置2（固定侧）
		metaColumn = new EiColumn("pract_cut_place_op_2");
		metaColumn.setDescName("实绩粗切位置2（固定侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置3（固定侧）
		metaColumn = new EiColumn("pract_cut_place_op_3");
		metaColumn.setDescName("实绩粗切位置3（固定侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置4（固定侧）
		metaColumn = new EiColumn("pract_cut_place_op_4");
		metaColumn.setDescName("实绩粗切位置4（固定侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置5（固定侧）
		metaColumn = new EiColumn("pract_cut_place_op_5");
		metaColumn.setDescName("实绩粗切位置5（固定侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置1（移动侧）
		metaColumn = new EiColumn("pract_cut_place_dr_1");
		metaColumn.setDescName("实绩粗切位置1（移动侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置2（移动侧）
		metaColumn = new EiColumn("pract_cut_place_dr_2");
		metaColumn.setDescName("实绩粗切位置2（移动侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置3（移动侧）
		metaColumn = new EiColumn("pract_cut_place_dr_3");
		metaColumn.setDescName("实绩粗切位置3（移动侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置4（移动侧）
		metaColumn = new EiColumn("pract_cut_place_dr_4");
		metaColumn.setDescName("实绩粗切位置4（移动侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 实绩粗切位置5（移动侧）
		metaColumn = new EiColumn("pract_cut_place_dr_5");
		metaColumn.setDescName("实绩粗切位置5（移动侧）");
		metaColumn.setType("N");
		metaColumn.setMaxLength(2);
		this.eiMetadata.addMeta(metaColumn);

		// 直装标记
		metaColumn = new EiColumn("direc_flag");
		metaColumn.setDescName("直装标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);

		// L2内控钢板号_支ID
		metaColumn = new EiColumn("piece_id");
		metaColumn.setDescName("L2内控钢板号_支ID");
		metaColumn.setType("C");
		// piece_id is a String column of length 12. Its description names it as an internally
		// controlled plate number with a piece ID.
		metaColumn.setMaxLength(12);
		this.eiMetadata.addMeta(metaColumn);

		// 毛边切边标记
		metaColumn = new EiColumn("with_side_flag");
		metaColumn.setDescName("毛边切边标记");
		metaColumn.setType("C");
		metaColumn.setMaxLength(1);
		this.eiMetadata.addMeta(metaColumn);
		
		// 记录创建责任者
		metaColumn = new EiColumn("rec_creator");
		// From here on, the audit columns get only a description. No setType or setMaxLength call
		// is made for them, so whatever a new EiColumn holds for those properties stays in place.
		metaColumn.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(metaColumn);
		// 记录创建时刻
		metaColumn = new EiColumn("rec_create_time");
		metaColumn.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(metaColumn);
		// 记录修改责任者
		metaColumn = new EiColumn("rec_revisor");
		metaColumn.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(metaColumn);
		// 记录修改时刻
		metaColumn = new EiColumn("rec_revise_time");
		metaColumn.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(metaColumn);
		// 归档标记
		metaColumn = new EiColumn("archive_flag");
		metaColumn.setDescName("归档标记");
		this.eiMetadata.addMeta(metaColumn);
		
		// This runs last so that the lookup finds the mat_no column added at the top of the
		// method, and the string must match the name used there. Only this one column is marked,
		// so the key has a single column. A composite key would need another getMeta and
		// setPrimaryKey pair here.
		EiColumn pkColumn = this.eiMetadata.getMeta("mat_no");
		pkColumn.setPrimaryKey(true);
		
	}
	
	/**
	 * Java runs the DaoEPBase constructor, then the field initializers, then this body. The
	 * defaults (single spaces, zeros and the fives) are therefore in place, and initMetaData can
	 * use the inherited eiMetadata. Each instance registers its columns once here; calling
	 * initMetaData again on the same object would repeat every addMeta call.
	 */
	public TMMHP01(){
		initMetaData();
	}

	// 获取字段值Getter
	public String getRec_creator() {
		// Getters return the fields as stored, with no trimming or null handling. A field never
		// set returns its default: a single space for Strings, 0 for most numbers and 5 for the
		// cut-place ints. The getters follow the field declaration order, with the audit fields
		// first.
		return rec_creator;
	}

	public String getRec_create_time() {
		return rec_create_time;
	}

	public String getRec_revisor() {
		return rec_revisor;
	}

	public String getRec_revise_time() {
		return rec_revise_time;
	}

	public String getArchive_flag() {
		return archive_flag;
	}

	/**
	 * Returns the primary key column's value. Without a setter call or loading it is the one-space
	 * default.
	 */
	public String getMat_no() {
		return mat_no;
	}

	public String getCust_mat_no() {
		return cust_mat_no;
	}

	public String getRaw_origin() {
		return raw_origin;
	}

	/**
	 * Returns 0 on a fresh instance, since plate_id is the first numeric field and defaults to 0
	 * rather than 5.
	 */
	public int getPlate_id() {
		return plate_id;
	}

	public String getMat_status() {
		return mat_status;
	}

	public String getCan_assign_flag() {
		return can_assign_flag;
	}

	public double getMat_act_thick() {
		return mat_act_thick;
	}

	public double getMat_act_width() {
		return mat_act_width;
	}

	/**
	 * Returns long, unlike the double getters of the numbered lengths. In an expression such as
	 * getMat_act_len() + getMat_len_1(), Java widens the long to double before adding.
	 */
	public long getMat_act_len() {
		return mat_act_len;
	}

	public double getMat_act_wt() {
		return mat_act_wt;
	}

	public double getMat_theory_wt() {
		return mat_theory_wt;
	}

	public String getWt_mode() {
		return wt_mode;
	}

	public double getMat_gross_wt() {
		return mat_gross_wt;
	}

	public String getMat_shape_flag() {
		return mat_shape_flag;
	}

	public double getMat_thick_1() {
		return mat_thick_1;
	}

	public double getMat_thick_2() {
		return mat_thick_2;
	}

	public double getMat_thick_3() {
		return mat_thick_3;
	}

	public double getMat_len_1() {
		return mat_len_1;
	}

	public double getMat_len_2() {
		return mat_len_2;
	}

	public double getMat_len_3() {
		return mat_len_3;
	}

	public double getMat_len_4() {
		return mat_len_4;
	}

	public double getMat_len_5() {
		return mat_len_5;
	}

	public double getRemain_min_thick() {
		return remain_min_thick;
	}

	public double getRemain_max_thick() {
		return remain_max_thick;
	}

	public String getRemain_width_div() {
		return remain_width_div;
	}

	public String getProd_time() {
		return prod_time;
	}

	public String getProduct_flag() {
		return product_flag;
	}

	public String getProduct_pack_flag() {
		return product_pack_flag;
	}

	public String getBetter_surf_ward_code() {
		return better_surf_ward_code;
	}

	public String getSt_no() {
		return st_no;
	}

	public String getStd_sg_code() {
		return std_sg_code;
	}

	public String getSg_std() {
		return sg_std;
	}

	public String getSg_sign() {
		return sg_sign;
	}

	public String getOld_std_sg_code() {
		return old_std_sg_code;
	}

	public String getOld_sg_std() {
		return old_sg_std;
	}

	public String getOld_sg_sign() {
		return old_sg_sign;
	}

	public String getSteel_code() {
		return steel_code;
	}

	public String getProd_code_hp() {
		return prod_code_hp;
	}

	public int getWhole_backlog_seq() {
		return whole_backlog_seq;
	}

	public String getWhole_backlog_code() {
		return whole_backlog_code;
	}

	public int getNext_whole_backlog_seq() {
		return next_whole_backlog_seq;
	}

	public String getNext_whole_backlog_code() {
		return next_whole_backlog_code;
	}

	public int getPass_backlog_seq_no() {
		return pass_backlog_seq_no;
	}

	public String getSub_backlog_code() {
		return sub_backlog_code;
	}

	public int getSub_backlog_seq() {
		return sub_backlog_seq;
	}

	public String getNext_sub_backlog_code() {
		return next_sub_backlog_code;
	}

	public int getNext_sub_backlog_seq() {
		return next_sub_backlog_seq;
	}

	public String getPlan_no() {
		return plan_no;
	}

	public String getMat_track_no() {
		return mat_track_no;
	}

	public String getPono() {
		return pono;
	}

	public String getSlab_no() {
		return slab_no;
	}

	public String getPono_slab() {
		return pono_slab;
	}

	public String getOrder_remain_div() {
		return order_remain_div;
	}

	public double getBfr_ht_slab_wt() {
		return bfr_ht_slab_wt;
	}

	public String getPlate_dt_code() {
		return plate_dt_code;
	}

	public String getTap_no() {
		return tap_no;
	}

	public String getHold_flag() {
		return hold_flag;
	}

	public String getHold_cause_code() {
		return hold_cause_code;
	}

	public String getHold_time() {
		return hold_time;
	}

	public String getHold_shift_no() {
		return hold_shift_no;
	}

	public String getHold_maker() {
		return hold_maker;
	}

	public String getRel_time() {
		return rel_time;
	}

	public String getRel_shift_no() {
		return rel_shift_no;
	}

	public String getRel_maker() {
		return rel_maker;
	}

	public String getRemain_cause_code() {
		return remain_cause_code;
	}

	public String getRemain_decide_time() {
		return remain_decide_time;
	}

	public String getRemain_decide_maker() {
		return remain_decide_maker;
	}

	public String getRemain_decide_code() {
		return remain_decide_code;
	}

	public String getDrop_level_type() {
		return drop_level_type;
	}

	public String getDrop_level_cause_code() {
		return drop_level_cause_code;
	}

	public String getScrap_cause_code() {
		return scrap_cause_code;
	}

	public String getScrap_maker() {
		return scrap_maker;
	}

	public String getScrap_time() {
		return scrap_time;
	}

	public String getPlate_div() {
		return plate_div;
	}

	public String getPick_plate_mark() {
		return pick_plate_mark;
	}

	public int getTot_small_plate_num() {
		return tot_small_plate_num;
	}

	public String getSample_have() {
		return sample_have;
	}

	public String getPattern_code() {
		return pattern_code;
	}

	public String getPick_pattern_code() {
		return pick_pattern_code;
	}

	public double getHead_sample_sum_width() {
		return head_sample_sum_width;
	}

	public double getHead_sample_sum_len() {
		return head_sample_sum_len;
	}

	public double getBot_sample_sum_len() {
		return bot_sample_sum_len;
	}

	public double getBot_sample_sum_width() {
		return bot_sample_sum_width;
	}

	public String getSurface_decide_code() {
		return surface_decide_code;
	}

	public String getSurface_decide_time() {
		return surface_decide_time;
	}

	public String getSurface_decide_maker() {
		return surface_decide_maker;
	}

	public String getPch_judge_code() {
		return pch_judge_code;
	}

	public String getPch_judge_result() {
		return pch_judge_result;
	}

	public String getPch_judge_abn() {
		return pch_judge_abn;
	}

	public String getPch_judge_time() {
		return pch_judge_time;
	}

	public String getPch_judge_maker() {
		return pch_judge_maker;
	}

	public String getComplex_decide_code() {
		return complex_decide_code;
	}

	public String getComplex_judge_abn() {
		return complex_judge_abn;
	}

	public String getComplex_decide_time() {
		return complex_decide_time;
	}

	public String getComplex_decide_maker() {
		return complex_decide_maker;
	}

	public String getOld_complex_decide_code() {
		return old_complex_decide_code;
	}

	public String getOld_complex_decide_time() {
		return old_complex_decide_time;
	}

	public String getOld_complex_decide_maker() {
		return old_complex_decide_maker;
	}

	public String getReturn_mat_origin() {
		return return_mat_origin;
	}

	public String getReturn_mat_cause_code() {
		return return_mat_cause_code;
	}

	public String getReturn_mat_time() {
		return return_mat_time;
	}

	public String getReturn_mat_maker() {
		return return_mat_maker;
	}

	public String getConfm_flag() {
		return confm_flag;
	}

	public String getConfm_plan_no() {
		return confm_plan_no;
	}

	public String getConfm_date() {
		return confm_date;
	}

	public String getConfm_maker() {
		return confm_maker;
	}

	public String getConfm_reject_cause() {
		return confm_reject_cause;
	}

	public String getApp_decide_flag() {
		return app_decide_flag;
	}

	public String getApp_decide_no() {
		return app_decide_no;
	}

	public String getApp_decide_time() {
		return app_decide_time;
	}

	public String getApp_decide_maker() {
		return app_decide_maker;
	}

	public String getApp_decide_code() {
		return app_decide_code;
	}

	public String getTransfer_flag() {
		return transfer_flag;
	}

	public String getTransfer_plan_no() {
		return transfer_plan_no;
	}

	public String getTransfer_time() {
		return transfer_time;
	}

	public String getTransfer_maker() {
		return transfer_maker;
	}

	public String getIn_stock_time() {
		return in_stock_time;
	}

	public String getPile_index() {
		return pile_index;
	}

	public String getStore_area() {
		return store_area;
	}

	public String getStock_code() {
		return stock_code;
	}

	public String getPile_no() {
		return pile_no;
	}

	public String getLayerno() {
		return layerno;
	}

	public String getHeat_treat_mb_mat_no() {
		return heat_treat_mb_mat_no;
	}

	public String getPack_no() {
		return pack_no;
	}

	public String getBd_flag() {
		return bd_flag;
	}

	public String getStencil_end_flag() {
		return stencil_end_flag;
	}

	public String getKrint_end_flag() {
		return krint_end_flag;
	}

	public String getWidth_krint_end_flag() {
		return width_krint_end_flag;
	}

	public String getThick_notice_code() {
		return thick_notice_code;
	}

	public String getLen_notice_code() {
		return len_notice_code;
	}

	public String getWidth_notice_code() {
		return width_notice_code;
	}

	public String getFinal_cut_surface_code() {
		return final_cut_surface_code;
	}

	public String getShp_code() {
		return shp_code;
	}

	public String getAbn_con_code1() {
		return abn_con_code1;
	}

	public String getAbn_con_code2() {
		return abn_con_code2;
	}

	public String getAbn_con_code3() {
		return abn_con_code3;
	}

	public String getAbn_con_code4() {
		return abn_con_code4;
	}

	public String getAbn_con_code5() {
		return abn_con_code5;
	}

	public String getFur_type() {
		return fur_type;
	}

	public String getRoll_direct_code() {
		return roll_direct_code;
	}

	public String getCtrl_roll_code() {
		return ctrl_roll_code;
	}

	public String getAd_mode_code() {
		return ad_mode_code;
	}

	public double getAct_press_rate() {
		return act_press_rate;
	}

	public double getAct_broad_ratio() {
		return act_broad_ratio;
	}

	public String getAct_cut_mode() {
		return act_cut_mode;
	}

	/**
	 * The cut-place getters return whatever fromMap or a setter left. After fromMap with a map
	 * holding "07" under this key, the getter returns 7.
	 */
	public int getPract_cut_place_op_1() {
		return pract_cut_place_op_1;
	}

	public int getPract_cut_place_op_2() {
		return pract_cut_place_op_2;
	}

	public int getPract_cut_place_op_3() {
		return pract_cut_place_op_3;
	}

	public int getPract_cut_place_op_4() {
		return pract_cut_place_op_4;
	}

	public int getPract_cut_place_op_5() {
		return pract_cut_place_op_5;
	}

	public int getPract_cut_place_dr_1() {
		return pract_cut_place_dr_1;
	}

	public int getPract_cut_place_dr_2() {
		return pract_cut_place_dr_2;
	}

	public int getPract_cut_place_dr_3() {
		return pract_cut_place_dr_3;
	}

	public int getPract_cut_place_dr_4() {
		return pract_cut_place_dr_4;
	}

	public int getPract_cut_place_dr_5() {
		return pract_cut_place_dr_5;
	}

	public String getDirec_flag() {
		return direc_flag;
	}

	public String getPiece_id() {
		return piece_id;
	}

	public String getWith_side_flag() {
		return with_side_flag;
	}
	// 设置字段值Setter
	public void setRec_creator(String rec_creator) {
		// Setters assign the argument as given. A null String replaces the one-space default with
		// null, and neither String length nor numeric size is checked against the lengths
		// registered in initMetaData. Because the fields are public, a direct assignment has the
		// same effect as these setters.
		this.rec_creator = rec_creator;
	}

	public void setRec_create_time(String rec_create_time) {
		this.rec_create_time = rec_create_time;
	}

	public void setRec_revisor(String rec_revisor) {
		this.rec_revisor = rec_revisor;
	}

	public void setRec_revise_time(String rec_revise_time) {
		this.rec_revise_time = rec_revise_time;
	}

	public void setArchive_flag(String archive_flag) {
		this.archive_flag = archive_flag;
	}

	/**
	 * Changing mat_no changes only the field. The metadata still marks the mat_no column as
	 * primary key, and the new value becomes what that column holds for this record.
	 */
	public void setMat_no(String mat_no) {
		this.mat_no = mat_no;
	}

	public void setCust_mat_no(String cust_mat_no) {
		this.cust_mat_no = cust_mat_no;
	}

	public void setRaw_origin(String raw_origin) {
		this.raw_origin = raw_origin;
	}

	/**
	 * Takes an int with no range check, so a negative value or one above the registered three
	 * digits is stored unchanged.
	 */
	public void setPlate_id(int plate_id) {
		this.plate_id = plate_id;
	}

	public void setMat_status(String mat_status) {
		this.mat_status = mat_status;
	}

	public void setCan_assign_flag(String can_assign_flag) {
		this.can_assign_flag = can_assign_flag;
	}

	public void setMat_act_thick(double mat_act_thick) {
		this.mat_act_thick = mat_act_thick;
	}

	public void setMat_act_width(double mat_act_width) {
		this.mat_act_width = mat_act_width;
	}

	/**
	 * Takes a long, so a caller must cast a double length, and Java's cast drops the fraction:
	 * (long) 12345.9 gives 12345.
	 */
	public void setMat_act_len(long mat_act_len) {
		this.mat_act_len = mat_act_len;
	}

	public void setMat_act_wt(double mat_act_wt) {
		this.mat_act_wt = mat_act_wt;
	}

	public void setMat_theory_wt(double mat_theory_wt) {
		this.mat_theory_wt = mat_theory_wt;
	}

	public void setWt_mode(String wt_mode) {
		this.wt_mode = wt_mode;
	}

	public void setMat_gross_wt(double mat_gross_wt) {
		this.mat_gross_wt = mat_gross_wt;
	}

	public void setMat_shape_flag(String mat_shape_flag) {
		this.mat_shape_flag = mat_shape_flag;
	}

	public void setMat_thick_1(double mat_thick_1) {
		this.mat_thick_1 = mat_thick_1;
	}

	public void setMat_thick_2(double mat_thick_2) {
		this.mat_thick_2 = mat_thick_2;
	}

	public void setMat_thick_3(double mat_thick_3) {
		this.mat_thick_3 = mat_thick_3;
	}

	public void setMat_len_1(double mat_len_1) {
		this.mat_len_1 = mat_len_1;
	}

	public void setMat_len_2(double mat_len_2) {
		this.mat_len_2 = mat_len_2;
	}

	public void setMat_len_3(double mat_len_3) {
		this.mat_len_3 = mat_len_3;
	}

	public void setMat_len_4(double mat_len_4) {
		this.mat_len_4 = mat_len_4;
	}

	public void setMat_len_5(double mat_len_5) {
		this.mat_len_5 = mat_len_5;
	}

	public void setRemain_min_thick(double remain_min_thick) {
		this.remain_min_thick = remain_min_thick;
	}

	public void setRemain_max_thick(double remain_max_thick) {
		this.remain_max_thick = remain_max_thick;
	}

	public void setRemain_width_div(String remain_width_div) {
		this.remain_width_div = remain_width_div;
	}

	public void setProd_time(String prod_time) {
		this.prod_time = prod_time;
	}

	public void setProduct_flag(String product_flag) {
		this.product_flag = product_flag;
	}

	public void setProduct_pack_flag(String product_pack_flag) {
		this.product_pack_flag = product_pack_flag;
	}

	public void setBetter_surf_ward_code(String better_surf_ward_code) {
		this.better_surf_ward_code = better_surf_ward_code;
	}

	public void setSt_no(String st_no) {
		this.st_no = st_no;
	}

	public void setStd_sg_code(String std_sg_code) {
		this.std_sg_code = std_sg_code;
	}

	public void setSg_std(String sg_std) {
		this.sg_std = sg_std;
	}

	public void setSg_sign(String sg_sign) {
		this.sg_sign = sg_sign;
	}

	public void setOld_std_sg_code(String old_std_sg_code) {
		this.old_std_sg_code = old_std_sg_code;
	}

	public void setOld_sg_std(String old_sg_std) {
		this.old_sg_std = old_sg_std;
	}

	public void setOld_sg_sign(String old_sg_sign) {
		this.old_sg_sign = old_sg_sign;
	}

	public void setSteel_code(String steel_code) {
		this.steel_code = steel_code;
	}

	public void setProd_code_hp(String prod_code_hp) {
		this.prod_code_hp = prod_code_hp;
	}

	/**
	 * The sequence setters take int, so any int is stored even though the column is registered
	 * with length 2; 123 is kept as 123.
	 */
	public void setWhole_backlog_seq(int whole_backlog_seq) {
		this.whole_backlog_seq = whole_backlog_seq;
	}

	public void setWhole_backlog_code(String whole_backlog_code) {
		this.whole_backlog_code = whole_backlog_code;
	}

	public void setNext_whole_backlog_seq(int next_whole_backlog_seq) {
		this.next_whole_backlog_seq = next_whole_backlog_seq;
	}

	public void setNext_whole_backlog_code(String next_whole_backlog_code) {
		this.next_whole_backlog_code = next_whole_backlog_code;
	}

	public void setPass_backlog_seq_no(int pass_backlog_seq_no) {
		this.pass_backlog_seq_no = pass_backlog_seq_no;
	}

	public void setSub_backlog_code(String sub_backlog_code) {
		this.sub_backlog_code = sub_backlog_code;
	}

	public void setSub_backlog_seq(int sub_backlog_seq) {
		this.sub_backlog_seq = sub_backlog_seq;
	}

	public void setNext_sub_backlog_code(String next_sub_backlog_code) {
		this.next_sub_backlog_code = next_sub_backlog_code;
	}

	public void setNext_sub_backlog_seq(int next_sub_backlog_seq) {
		this.next_sub_backlog_seq = next_sub_backlog_seq;
	}

	public void setPlan_no(String plan_no) {
		this.plan_no = plan_no;
	}

	public void setMat_track_no(String mat_track_no) {
		this.mat_track_no = mat_track_no;
	}

	public void setPono(String pono) {
		this.pono = pono;
	}

	public void setSlab_no(String slab_no) {
		this.slab_no = slab_no;
	}

	public void setPono_slab(String pono_slab) {
		this.pono_slab = pono_slab;
	}

	public void setOrder_remain_div(String order_remain_div) {
		this.order_remain_div = order_remain_div;
	}

	public void setBfr_ht_slab_wt(double bfr_ht_slab_wt) {
		this.bfr_ht_slab_wt = bfr_ht_slab_wt;
	}

	public void setPlate_dt_code(String plate_dt_code) {
		this.plate_dt_code = plate_dt_code;
	}

	public void setTap_no(String tap_no) {
		this.tap_no = tap_no;
	}

	public void setHold_flag(String hold_flag) {
		this.hold_flag = hold_flag;
	}

	public void setHold_cause_code(String hold_cause_code) {
		this.hold_cause_code = hold_cause_code;
	}

	public void setHold_time(String hold_time) {
		this.hold_time = hold_time;
	}

	public void setHold_shift_no(String hold_shift_no) {
		this.hold_shift_no = hold_shift_no;
	}

	public void setHold_maker(String hold_maker) {
		this.hold_maker = hold_maker;
	}

	public void setRel_time(String rel_time) {
		this.rel_time = rel_time;
	}

	public void setRel_shift_no(String rel_shift_no) {
		this.rel_shift_no = rel_shift_no;
	}

	public void setRel_maker(String rel_maker) {
		this.rel_maker = rel_maker;
	}

	public void setRemain_cause_code(String remain_cause_code) {
		this.remain_cause_code = remain_cause_code;
	}

	public void setRemain_decide_time(String remain_decide_time) {
		this.remain_decide_time = remain_decide_time;
	}

	public void setRemain_decide_maker(String remain_decide_maker) {
		this.remain_decide_maker = remain_decide_maker;
	}

	public void setRemain_decide_code(String remain_decide_code) {
		this.remain_decide_code = remain_decide_code;
	}

	public void setDrop_level_type(String drop_level_type) {
		this.drop_level_type = drop_level_type;
	}

	public void setDrop_level_cause_code(String drop_level_cause_code) {
		this.drop_level_cause_code = drop_level_cause_code;
	}

	public void setScrap_cause_code(String scrap_cause_code) {
		this.scrap_cause_code = scrap_cause_code;
	}

	public void setScrap_maker(String scrap_maker) {
		this.scrap_maker = scrap_maker;
	}

	public void setScrap_time(String scrap_time) {
		this.scrap_time = scrap_time;
	}

	public void setPlate_div(String plate_div) {
		this.plate_div = plate_div;
	}

	public void setPick_plate_mark(String pick_plate_mark) {
		this.pick_plate_mark = pick_plate_mark;
	}

	/**
	 * Stores any int count, including 0 and negatives. Nothing here compares it with the number of
	 * small plates actually recorded elsewhere.
	 */
	public void setTot_small_plate_num(int tot_small_plate_num) {
		this.tot_small_plate_num = tot_small_plate_num;
	}

	public void setSample_have(String sample_have) {
		this.sample_have = sample_have;
	}

	public void setPattern_code(String pattern_code) {
		this.pattern_code = pattern_code;
	}

	public void setPick_pattern_code(String pick_pattern_code) {
		this.pick_pattern_code = pick_pattern_code;
	}

	public void setHead_sample_sum_width(double head_sample_sum_width) {
		this.head_sample_sum_width = head_sample_sum_width;
	}

	public void setHead_sample_sum_len(double head_sample_sum_len) {
		this.head_sample_sum_len = head_sample_sum_len;
	}

	public void setBot_sample_sum_len(double bot_sample_sum_len) {
		this.bot_sample_sum_len = bot_sample_sum_len;
	}

	public void setBot_sample_sum_width(double bot_sample_sum_width) {
		this.bot_sample_sum_width = bot_sample_sum_width;
	}

	public void setSurface_decide_code(String surface_decide_code) {
		this.surface_decide_code = surface_decide_code;
	}

	public void setSurface_decide_time(String surface_decide_time) {
		this.surface_decide_time = surface_decide_time;
	}

	public void setSurface_decide_maker(String surface_decide_maker) {
		this.surface_decide_maker = surface_decide_maker;
	}

	public void setPch_judge_code(String pch_judge_code) {
		this.pch_judge_code = pch_judge_code;
	}

	public void setPch_judge_result(String pch_judge_result) {
		this.pch_judge_result = pch_judge_result;
	}

	public void setPch_judge_abn(String pch_judge_abn) {
		this.pch_judge_abn = pch_judge_abn;
	}

	public void setPch_judge_time(String pch_judge_time) {
		this.pch_judge_time = pch_judge_time;
	}

	public void setPch_judge_maker(String pch_judge_maker) {
		this.pch_judge_maker = pch_judge_maker;
	}

	public void setComplex_decide_code(String complex_decide_code) {
		this.complex_decide_code = complex_decide_code;
	}

	public void setComplex_judge_abn(String complex_judge_abn) {
		this.complex_judge_abn = complex_judge_abn;
	}

	public void setComplex_decide_time(String complex_decide_time) {
		this.complex_decide_time = complex_decide_time;
	}

	public void setComplex_decide_maker(String complex_decide_maker) {
		this.complex_decide_maker = complex_decide_maker;
	}

	public void setOld_complex_decide_code(String old_complex_decide_code) {
		this.old_complex_decide_code = old_complex_decide_code;
	}

	public void setOld_complex_decide_time(String old_complex_decide_time) {
		this.old_complex_decide_time = old_complex_decide_time;
	}

	public void setOld_complex_decide_maker(String old_complex_decide_maker) {
		this.old_complex_decide_maker = old_complex_decide_maker;
	}

	public void setReturn_mat_origin(String return_mat_origin) {
		this.return_mat_origin = return_mat_origin;
	}

	public void setReturn_mat_cause_code(String return_mat_cause_code) {
		this.return_mat_cause_code = return_mat_cause_code;
	}

	public void setReturn_mat_time(String return_mat_time) {
		this.return_mat_time = return_mat_time;
	}

	public void setReturn_mat_maker(String return_mat_maker) {
		this.return_mat_maker = return_mat_maker;
	}

	public void setConfm_flag(String confm_flag) {
		this.confm_flag = confm_flag;
	}

	public void setConfm_plan_no(String confm_plan_no) {
		this.confm_plan_no = confm_plan_no;
	}

	public void setConfm_date(String confm_date) {
		this.confm_date = confm_date;
	}

	public void setConfm_maker(String confm_maker) {
		this.confm_maker = confm_maker;
	}

	public void setConfm_reject_cause(String confm_reject_cause) {
		this.confm_reject_cause = confm_reject_cause;
	}

	public void setApp_decide_flag(String app_decide_flag) {
		this.app_decide_flag = app_decide_flag;
	}

	public void setApp_decide_no(String app_decide_no) {
		this.app_decide_no = app_decide_no;
	}

	public void setApp_decide_time(String app_decide_time) {
		this.app_decide_time = app_decide_time;
	}

	public void setApp_decide_maker(String app_decide_maker) {
		this.app_decide_maker = app_decide_maker;
	}

	public void setApp_decide_code(String app_decide_code) {
		this.app_decide_code = app_decide_code;
	}

	public void setTransfer_flag(String transfer_flag) {
		this.transfer_flag = transfer_flag;
	}

	public void setTransfer_plan_no(String transfer_plan_no) {
		this.transfer_plan_no = transfer_plan_no;
	}

	public void setTransfer_time(String transfer_time) {
		this.transfer_time = transfer_time;
	}

	public void setTransfer_maker(String transfer_maker) {
		this.transfer_maker = transfer_maker;
	}

	public void setIn_stock_time(String in_stock_time) {
		this.in_stock_time = in_stock_time;
	}

	public void setPile_index(String pile_index) {
		this.pile_index = pile_index;
	}

	public void setStore_area(String store_area) {
		this.store_area = store_area;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public void setPile_no(String pile_no) {
		this.pile_no = pile_no;
	}

	public void setLayerno(String layerno) {
		this.layerno = layerno;
	}

	public void setHeat_treat_mb_mat_no(String heat_treat_mb_mat_no) {
		this.heat_treat_mb_mat_no = heat_treat_mb_mat_no;
	}

	public void setPack_no(String pack_no) {
		this.pack_no = pack_no;
	}

	public void setBd_flag(String bd_flag) {
		this.bd_flag = bd_flag;
	}

	public void setStencil_end_flag(String stencil_end_flag) {
		this.stencil_end_flag = stencil_end_flag;
	}

	public void setKrint_end_flag(String krint_end_flag) {
		this.krint_end_flag = krint_end_flag;
	}

	public void setWidth_krint_end_flag(String width_krint_end_flag) {
		this.width_krint_end_flag = width_krint_end_flag;
	}

	public void setThick_notice_code(String thick_notice_code) {
		this.thick_notice_code = thick_notice_code;
	}

	public void setLen_notice_code(String len_notice_code) {
		this.len_notice_code = len_notice_code;
	}

	public void setWidth_notice_code(String width_notice_code) {
		this.width_notice_code = width_notice_code;
	}

	public void setFinal_cut_surface_code(String final_cut_surface_code) {
		this.final_cut_surface_code = final_cut_surface_code;
	}

	public void setShp_code(String shp_code) {
		this.shp_code = shp_code;
	}

	public void setAbn_con_code1(String abn_con_code1) {
		this.abn_con_code1 = abn_con_code1;
	}

	public void setAbn_con_code2(String abn_con_code2) {
		this.abn_con_code2 = abn_con_code2;
	}

	public void setAbn_con_code3(String abn_con_code3) {
		this.abn_con_code3 = abn_con_code3;
	}

	public void setAbn_con_code4(String abn_con_code4) {
		this.abn_con_code4 = abn_con_code4;
	}

	public void setAbn_con_code5(String abn_con_code5) {
		this.abn_con_code5 = abn_con_code5;
	}

	public void setFur_type(String fur_type) {
		this.fur_type = fur_type;
	}

	public void setRoll_direct_code(String roll_direct_code) {
		this.roll_direct_code = roll_direct_code;
	}

	public void setCtrl_roll_code(String ctrl_roll_code) {
		this.ctrl_roll_code = ctrl_roll_code;
	}

	public void setAd_mode_code(String ad_mode_code) {
		this.ad_mode_code = ad_mode_code;
	}

	public void setAct_press_rate(double act_press_rate) {
		this.act_press_rate = act_press_rate;
	}

	public void setAct_broad_ratio(double act_broad_ratio) {
		this.act_broad_ratio = act_broad_ratio;
	}

	public void setAct_cut_mode(String act_cut_mode) {
		this.act_cut_mode = act_cut_mode;
	}

	/**
	 * The cut-place setters accept any int, including negative values. fromMap can produce those
	 * as well, since Integer.parseInt("-3") gives -3.
	 */
	public void setPract_cut_place_op_1(int pract_cut_place_op_1) {
		this.pract_cut_place_op_1 = pract_cut_place_op_1;
	}

	public void setPract_cut_place_op_2(int pract_cut_place_op_2) {
		this.pract_cut_place_op_2 = pract_cut_place_op_2;
	}

	public void setPract_cut_place_op_3(int pract_cut_place_op_3) {
		this.pract_cut_place_op_3 = pract_cut_place_op_3;
	}

	public void setPract_cut_place_op_4(int pract_cut_place_op_4) {
		this.pract_cut_place_op_4 = pract_cut_place_op_4;
	}

	public void setPract_cut_place_op_5(int pract_cut_place_op_5) {
		this.pract_cut_place_op_5 = pract_cut_place_op_5;
	}

	public void setPract_cut_place_dr_1(int pract_cut_place_dr_1) {
		this.pract_cut_place_dr_1 = pract_cut_place_dr_1;
	}

	public void setPract_cut_place_dr_2(int pract_cut_place_dr_2) {
		this.pract_cut_place_dr_2 = pract_cut_place_dr_2;
	}

	public void setPract_cut_place_dr_3(int pract_cut_place_dr_3) {
		this.pract_cut_place_dr_3 = pract_cut_place_dr_3;
	}

	public void setPract_cut_place_dr_4(int pract_cut_place_dr_4) {
		this.pract_cut_place_dr_4 = pract_cut_place_dr_4;
	}

	public void setPract_cut_place_dr_5(int pract_cut_place_dr_5) {
		this.pract_cut_place_dr_5 = pract_cut_place_dr_5;
	}

	public void setDirec_flag(String direc_flag) {
		this.direc_flag = direc_flag;
	}

	public void setPiece_id(String piece_id) {
		this.piece_id = piece_id;
	}

	/**
	 * This is the last setter. The setters follow the same field order as the getters, audit
	 * fields first.
	 */
	public void setWith_side_flag(String with_side_flag) {
		this.with_side_flag = with_side_flag;
	}
	
	
	/**
	 * Runs the inherited map loading for all columns, then reads the ten cut-place fields from
	 * the map again as whole integers.
	 */
	@Override
	public void fromMap(Map map) {
		// The inherited loading runs first, and the ten assignments below come after it. Whatever
		// it leaves in the cut-place fields is either replaced by the parsed value or, when the
		// key is absent, passed to parseCutPlace as the fallback and kept.
		super.fromMap(map);
		// Each value is turned into text with toString and parsed as a whole integer. A missing
		// key or a null value leaves the field at its current value. Text such as "5.0" or " 5" throws
		// NumberFormatException. Text "05" becomes 5. A Long or Integer value in the map works
		// because its toString gives plain digits. An exception stops the loading partway, so
		// fields assigned earlier keep their new values and later ones keep their old values.
		this.pract_cut_place_op_1 = parseCutPlace(map, "pract_cut_place_op_1", this.pract_cut_place_op_1);
		// Each line reads its field's current value as the fallback before assigning. The fallback
		// is whatever the field holds after super.fromMap: 5 on a fresh instance that the
		// inherited loading left untouched, or a value set earlier.
		this.pract_cut_place_op_2 = parseCutPlace(map, "pract_cut_place_op_2", this.pract_cut_place_op_2);
		this.pract_cut_place_op_3 = parseCutPlace(map, "pract_cut_place_op_3", this.pract_cut_place_op_3);
		this.pract_cut_place_op_4 = parseCutPlace(map, "pract_cut_place_op_4", this.pract_cut_place_op_4);
		this.pract_cut_place_op_5 = parseCutPlace(map, "pract_cut_place_op_5", this.pract_cut_place_op_5);
		// The moving-side fields are parsed after all five fixed-side ones. With a map where
		// pract_cut_place_op_3 maps to "x", op_1 and op_2 are updated, and the exception leaves
		// fromMap at op_3. All five dr fields then keep what super.fromMap left.
		this.pract_cut_place_dr_1 = parseCutPlace(map, "pract_cut_place_dr_1", this.pract_cut_place_dr_1);
		this.pract_cut_place_dr_2 = parseCutPlace(map, "pract_cut_place_dr_2", this.pract_cut_place_dr_2);
		this.pract_cut_place_dr_3 = parseCutPlace(map, "pract_cut_place_dr_3", this.pract_cut_place_dr_3);
		this.pract_cut_place_dr_4 = parseCutPlace(map, "pract_cut_place_dr_4", this.pract_cut_place_dr_4);
		this.pract_cut_place_dr_5 = parseCutPlace(map, "pract_cut_place_dr_5", this.pract_cut_place_dr_5);
		
	}

	/**
	 * Reads one value with map.get, so an absent key and a key mapped to null both return current.
	 * Any other value's toString is handed to Integer.parseInt. A String "12" gives 12 and an
	 * Integer 7 gives 7. A Double 5.0 prints as "5.0" and throws NumberFormatException. A Long
	 * 3000000000 prints plain digits but exceeds Integer.MAX_VALUE, 2147483647, and also throws.
	 * An empty String throws as well. With the raw Map type, the compiler accepts any key and
	 * value types here.
	 */
	private int parseCutPlace(Map map, String key, int current) {
		Object value = map.get(key);
		// The null test comes before toString, which would otherwise throw NullPointerException
		// for a missing key. A BigDecimal works only when its toString has no fraction digits: new
		// BigDecimal("5") gives "5" and parses to 5, while new BigDecimal("5.00") gives "5.00" and
		// throws.
		return value == null ? current : Integer.parseInt(value.toString());
	}
	
	
}
