/*
 * Holds static lookup tables of point-of-interest categories as parallel arrays sharing one index:
 * position i of categoryNames, categoryIcons, categoryCodes and categoryKeys, and row i of
 * subCategoryNames and subCategoryCodes, describe the same top-level category, 17 entries each. A
 * category code is its key followed by "00", and every subcategory code in a row starts with that
 * row's key, so index 9 gives key "A", code "A00" and subcategory codes from "A10". Callers read
 * the arrays directly, so inserting or reordering an entry in one array without the others breaks
 * the pairing.
 */
package com.qualelin.map.db;

import com.qualelin.map.R;

/**
 * Within a row, subcategory names and codes pair by position, name[i][j] with code[i][j]; in row
 * 7, position 16 of subCategoryNames is "ATM" and pairs with "820", because the codes run 810 to
 * 819, then 81A to 81F, before reaching 820. Codes are strings and are not always consecutive, as
 * row 8 jumps from "9G0" to "9I0". Row lengths differ, from 3 in row 3 to 31 in row 15, so loops
 * must use each row's own length. The final fields cannot be reassigned, but their elements can
 * still be changed by any caller.
 */
public class PoiTypeData {
    // 大类型名
    public static final String[] categoryNames = new String[]{"餐饮服务", "休闲娱乐", "宾馆饭店", "商务大厦", "综合商场", "运动场馆", "汽车服务", "金融行业",
            "旅游景点", "文化教育", "公司企业", "政府机关", "医疗卫生", "邮政电信", "地产小区", "交通设施", "其它类型"};
    // 与地点类型相关的图标
    public static final int[] categoryIcons = new int[]{R.drawable.icon_restaurant, R.drawable.icon_entertrainment, R.drawable.icon_hotel,
            R.drawable.icon_busniess, R.drawable.icon_market, R.drawable.icon_stadium, R.drawable.icon_autoservice, R.drawable.icon_finance,
            R.drawable.icon_scene, R.drawable.icon_education, R.drawable.icon_company, R.drawable.icon_government, R.drawable.icon_hospital,
            R.drawable.icon_post, R.drawable.icon_community, R.drawable.icon_traffic, R.drawable.icon_entertrainment};
    // 主TypeCode
    public static final String[] categoryCodes = new String[]{"100", "200", "300", "400", "500", "600", "700", "800", "900", "A00", "B00",
            "C00", "D00", "E00", "F00", "G00", "H00"};
    // 主TypeKey
    public static final String[] categoryKeys = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B",
            "C", "D", "E", "F", "G", "H"};
    // 二级类型
    public static final String[][] subCategoryNames = new String[][]{
            {"中餐馆", "西餐馆", "快餐店", "酒吧", "茶馆", "咖啡馆", "特色店", "冷饮", "西点、蛋糕", "亚洲菜"}, // 餐饮服务
            {"歌迪舞厅", "娱乐城", "保龄球馆", "洗浴中心", "电影院", "剧场", "休闲运动", "棋社", "网吧", "美容美发", "演艺吧", "足浴", "按摩"}, // 休闲娱乐
            {"宾馆", "星级饭店", "旅馆", "招待所", "度假疗养", "五星级宾馆", "四星级宾馆", "三星级宾馆", "二星级宾馆", "一星级宾馆"}, // 宾馆饭店
            {"办公大厦", "商务会馆", "公共设施"}, // 商务大厦
            {"综合服务", "超市", "连锁店", "专卖店", "建材家居", "书店", "电子市场", "电器城", "体育用品", "售票处", "商场", "综合市场", "商铺", "菜场", "大卖场", "洗衣", "税务", "便利店"},// 综合商场
            {"体育馆", "健身俱乐部", "游泳", "球类馆", "溜冰场", "滑雪场", "高尔夫球场", "球场", "运动相关俱乐部"},// 运动场馆
            {"加油加气站", "汽车维修", "汽车销售", "汽车租赁", "汽车配件", "油库", "二手车", "汽车美容", "驾友旅馆"},// 汽车服务
            {"银行", "工行", "建行", "农行", "中行", "交行", "招行", "中信", "民生", "光大", "华夏", "商行", "浦东", "邮政储蓄", "信用社", "当铺", "ATM", "证券", "保险", "自助银行", "城市快递", "当铺"},// 金融行业
            {"游乐园", "植物园", "动物园", "文物古迹", "展览馆", "博物馆", "旅游城", "风景区", "烈士陵园", "水系", "绿地", "教堂", "公园", "综合性广场", "纪念馆", "名人故居", "旅游社团", "度假村落", "票务中心"},// 旅游景点
            {"中小学校", "大学院校", "科研院所", "活动中心", "幼儿园", "图书馆", "青少年宫", "文化宫", "科技馆", "美术馆", "艺术团体", "文化媒体", "培训中心", "技术类学校", "特殊教育", "资质认证", "成人教育", "出国留学"},// 文化教育
            {"商业公司", "旅行社", "协会", "电台电视台", "报社出版社", "工厂", "律师事务所", "会计事务所", "税务事务所", "审计事务所", "其它事务所", "畜牧业", "园林", "物流", "互联网站"},// 公司企业
            {"直属机构", "市属机构", "法检院", "公安机关", "街道办事处", "居委会", "外地办事处", "领事馆", "党派团体", "变电站", "电站", "驻地机构", "机关单位", "涉外机构", "省地二级政府", "福利机构", "消防局"},// 政府机关
            {"医院", "社区医疗", "药店", "门诊", "综合医院", "专科医院", "急救中心", "康复中心", "医疗保健", "诊所/卫生所", "防疫中心", "整形美容"},// 医疗卫生
            {"电信", "邮局", "邮政编码", "手机寻呼店"},// 邮政电信
            {"居民小区", "地产楼盘", "地名", "市区地名", "郊区地名", "开发区", "售楼处", "二手房产", "写字楼荟", "别墅地带", "商业旺铺", "房产中介", "物业公司", "山名", "岛屿名"},// 地产小区
            {"车站", "地铁站", "公交车站", "城市地铁站", "火车站", "机场", "码头", "高速路出入口", "高速服务区", "收费站", "道路", "单行线", "双行线", "公交线路", "城市铁路", "主干路", "郊区主干路", "郊区次干路", "街道", "胡同", "立交桥", "停车场", "路口", "交通运输", "长途客运站", "电子眼", "仓库", "桥梁", "一卡通", "隧道", "铁路"},// 交通设施
            {"宠物医院", "宠物培训基地", "宠物相关机构", "宠物买卖基地", "宠物商店", "宠物俱乐部", "公厕", "物流", "物流仓库", "物流货运站", "墓地"}// 其他类型
    };
    // 二级类型的数字代码，必须与二级类型一一对应
    public static final String subCategoryCodes[][] = new String[][]{
            {"110", "120", "130", "140", "150", "160", "170", "180", "190", "1A0"},
            {"210", "220", "230", "240", "250", "260", "270", "271", "280", "290", "2A0", "2B0", "2C0"},
            {"310", "320", "330", "340", "350", "360", "370", "380", "390", "3A0"},
            {"410", "420", "430"},
            {"510", "520", "530", "540", "550", "560", "570", "580", "590", "5A0", "5B0", "5C0", "5D0", "5E0", "5F0", "5G0", "5H0", "5I0"},
            {"610", "620", "630", "640", "650", "660", "670", "680", "690"},
            {"710", "720", "730", "740", "750", "760", "770", "780", "790"},
            {"810", "811", "812", "813", "814", "815", "816", "817", "818", "819", "81A", "81B", "81C", "81D", "81E", "81F", "820", "830", "840", "850", "860", "870"},
            {"910", "920", "930", "940", "950", "960", "970", "980", "990", "9A0", "9B0", "9C0", "9D0", "9E0", "9F0", "9G0", "9I0", "9J0", "9K0"},
            {"A10", "A20", "A30", "A40", "A50", "A60", "A70", "A80", "A90", "AA0", "AB0", "AB1", "AC0", "AD0", "AE0", "AF0", "AG0", "AH0"},
            {"B10", "B20", "B30", "B40", "B50", "B60", "B70", "B80", "B81", "B82", "B83", "B90", "BA0", "BB0", "BC0"},
            {"C10", "C20", "C30", "C40", "C50", "C60", "C70", "C80", "C90", "CA0", "CA1", "CB0", "CC0", "CD0", "CE0", "CF0", "CG0"},
            {"D10", "D20", "D30", "D40", "D50", "D60", "D70", "D80", "D90", "DA0", "DB0", "DC0"},
            {"E10", "E20", "E21", "E30"},
            {"F10", "F20", "F30", "F31", "F32", "F40", "F50", "F60", "F70", "F80", "F90", "FA0", "FB0", "FC0", "FD0"},
            {"G10", "G11", "G12", "G13", "G14", "G20", "G30", "G40", "G50", "G60", "G70", "G71", "G72", "G73", "G74", "G75", "G76", "G77", "G78", "G79", "G80", "G90", "GA0", "GA1", "GA2", "GB0", "GC0", "GD0", "GE0", "GF0", "GG0"},
            {"H10", "H20", "H30", "H40", "H50", "H60", "H70", "H80", "H81", "H82", "H90"}};

}
