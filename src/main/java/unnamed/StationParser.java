/*
 * Turns JSON text from a panorama service into StationInfo, CameraRecord and ImageSize objects,
 * and turns dash-separated station IDs and date strings into image IDs, camera neighbours and
 * Dates. The parse methods read fields in a fixed order and catch JSONException, so a bad field
 * either drops one list item or the whole result, depending on where the try block sits. parse
 * fills a StationInfo and then, for type B stations only, calls buildCameraSet to pick three
 * reference cameras for a 360-degree composite. The buildType*Url methods reuse replaceStationId
 * and read host, port and path prefix from static TileSettings entries. parseImageInfo and
 * parseStationList rely on parseIsoDate, parseSimpleDate and ImageSize's string constructor for
 * their nested values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.qualelin.TV.error.ApiException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 全景规划相关的Json字符串的解析
public class StationParser {

	/**
	 * Returns a left, centre and right reference camera. When list is given it is sorted in place,
	 * so the caller sees the new order. A null list gives three synthetic cameras around yaw d.
	 * One or two cameras are repeated to fill three slots. An empty list matches no branch and
	 * yields an empty result.
	 */
	private List buildCameraSet(List list, double d) {
		// 如果全景站点解析成功，则cameraSet 从单景中获取三张图片作为360度的合成图的参考图片
		List cameraSet;
		// Example with d = 90: cameras 5, 1 and 3 get yaws 45, 90 and 135, each 1392 by 1040. d is
		// not wrapped, so d = 10 gives -35 for the first camera.
		if (list == null) {// 如果全景站点没有cameraset 则以yaw-45、yaw、yaw+45作为参考图片
						
			cameraSet = new ArrayList();
			CameraInfo cameraInfo1 = new CameraInfo();
			cameraInfo1.setCameraNo("5");
			cameraInfo1.setYaw(d-45);
			cameraInfo1.setWidth(1392);
			cameraInfo1.setHeight(1040);
			cameraSet.add(cameraInfo1);
			CameraInfo cameraInfo2 = new CameraInfo();
			cameraInfo2.setCameraNo("1");
			cameraInfo2.setYaw(d);
			cameraInfo2.setWidth(1392);
			cameraInfo2.setHeight(1040);
			cameraSet.add(cameraInfo2);
			CameraInfo cameraInfo3 = new CameraInfo();
			cameraInfo3.setCameraNo("3");
			cameraInfo3.setYaw(d+45);
			cameraInfo3.setWidth(1392);
			cameraInfo3.setHeight(1040);
			cameraSet.add(cameraInfo3);
		} else {// 如果站点有cameraset
			// Collections.sort reorders the caller's list using AngleComparator; the picks below
			// assume index 0 is the lowest-ordered camera and the last index the highest.
			cameraSet = new ArrayList();
			// 根据Yaw对单景进行排序
			Collections.sort(list, new AngleComparator(this));
			// 如果只有1个单景
			if (list.size() == 1) {
				// With one camera, the same object fills all three slots, so left, centre and
				// right are identical.
				cameraSet.add(list.get(0));
				cameraSet.add(list.get(0));
				cameraSet.add(list.get(0));
			} else if (list.size() == 2) {// 如果2个单景
				// With two cameras the result is [last, first, last], so the centre is the first
				// camera and both sides are the other one.
				cameraSet.add(list.get(list.size() - 1));
				cameraSet.add(list.get(0));
				cameraSet.add(list.get(list.size() - 1));
			} else if (list.size() > 2) {
				//判断需要补第1张，还是最后一张
				
				if(((CameraInfo)list.get(0)).getYaw()-0<=360-((CameraInfo)list.get(list.size()-1)).getYaw()){
					// 第一张的Yaw更接近0度
					if (Math.abs(((CameraInfo) list.get(list.size() - 1)).getYaw()- ((CameraInfo) list.get(0)).getYaw()) < 15) {
						// This branch runs when the first yaw lies no further from 0 than the last
						// yaw lies from 360, so the first camera is the centre. The left slot is
						// normally the last camera, but if last and first differ by less than 15
						// degrees it steps back one. Example yaws 10, 100, 200, 350: 10 <= 10,
						// |350-10| = 340, so the left is 350, the centre 10, and the right 100
						// because |100-10| = 90.
						cameraSet.add(list.get(list.size() - 2));
					} else {
						cameraSet.add(list.get(list.size() - 1));
					}
					cameraSet.add(list.get(0));
					// The right neighbour is the second camera unless it lies within 15 degrees of
					// the centre, in which case the third is taken; a list of exactly three
					// cameras still has index 2.
					if (Math.abs(((CameraInfo) list.get(1)).getYaw()- ((CameraInfo) list.get(0)).getYaw()) < 15) {
						cameraSet.add(list.get(2));
					} else {
						cameraSet.add(list.get(1));
					}
				}else{// 最后一张的Yaw更接近360度
					// The last camera is the centre here. Example yaws 30, 120, 200, 340: 30 >
					// 360-340 = 20, so this branch runs; |200-340| = 140, so the left is 200, the
					// centre 340, and the right 30 because |30-340| = 310 is not under 15.
					if (Math.abs(((CameraInfo) list.get(list.size() - 2)).getYaw()- ((CameraInfo) list.get(list.size() - 1)).getYaw()) < 15) {
						cameraSet.add(list.get(list.size() - 3));
					} else {
						cameraSet.add(list.get(list.size() - 2));
					}
					cameraSet.add(list.get(list.size() - 1));
					// The first camera wraps around as the right neighbour of the last one; if it
					// sits within 15 degrees of it, the second camera is taken instead.
					if (Math.abs(((CameraInfo) list.get(0)).getYaw()- ((CameraInfo) list.get(list.size() - 1)).getYaw()) < 15) {
						cameraSet.add(list.get(1));
					} else {
						cameraSet.add(list.get(0));
					}
				}
				
			}
		}
		return cameraSet;
	}

	// 解析站点信息的字符串

	public static StationInfo parseStation(String jsonStation) throws ApiException {
		// An empty string skips parsing and returns a StationInfo with no fields set. Any
		// JSONException discards the whole object and returns null after the server-error call.
		JSONObject jsonObject = null;
		StationInfo stationInfo = null;
		try {
			stationInfo = new StationInfo();
			TimingLog.mark("analysisStationJsonbegin");
			if (!jsonStation.equals("")) {
				jsonObject = new JSONObject(jsonStation);
				String Status = jsonObject.getString("Status");
				// Only the first character of Status is tested; a leading '0' marks a failed
				// query. stationInfo is cleared afterwards so a failed status never returns the
				// blank object.
				if (Status.charAt(0) == '0') {// 查询失败
					ApiException.throwInvalidKey();
					stationInfo = null;
				} else {
					// Every field below comes from the nested Station object and is required. A
					// missing or mistyped key throws JSONException, which skips the remaining
					// setters and reaches the catch below.
					jsonObject = jsonObject.getJSONObject("Station");
					stationInfo.setStationId(jsonObject.getString("StationID"));
					stationInfo.setX(jsonObject.getDouble("X"));
					stationInfo.setY(jsonObject.getDouble("Y"));
					stationInfo.setL(jsonObject.getDouble("L"));
					stationInfo.setB(jsonObject.getDouble("B"));
					stationInfo.setH(jsonObject.getDouble("H"));
					stationInfo.setYaw(jsonObject.getDouble("Yaw"));
					stationInfo.setPitch(jsonObject.getDouble("Pitch"));
					stationInfo.setRoll(jsonObject.getDouble("Roll"));
					stationInfo.setSegmentGuid(jsonObject.getString("SegmentGuid"));
					stationInfo.setSortIdx(jsonObject.getInt("SortIDX"));
					stationInfo.setDirection(jsonObject.getInt("Direction"));
					stationInfo.setDataType(jsonObject.getInt("DataType"));
					stationInfo.setExtend(jsonObject.getString("Extend"));
					//Previous和Next站点ID
					stationInfo.setPrevious(jsonObject.getString("Previous"));
					stationInfo.setNext(jsonObject.getString("Next"));
					stationInfo.setVid(jsonObject.getString("VID"));
					stationInfo.setAddress(jsonObject.getString("Address"));
					stationInfo.setVersionNum(jsonObject.getInt("VersionNum"));
					stationInfo.setImgNos(jsonObject.getInt("ImgNOs"));
					// Each Has* flag is an integer in the JSON; only 1 becomes true, and 0 or any
					// other value becomes false.
					if (jsonObject.getInt("HasMarkerNum") == 1) {
						stationInfo.setHasMarkerNum(true);
					} else {
						stationInfo.setHasMarkerNum(false);
					}
					if (jsonObject.getInt("HasHistory") == 1) {
						stationInfo.setHasHistory(true);
					} else {
						stationInfo.setHasHistory(false);
					}

					if (jsonObject.getInt("HasWideImg") == 1) {
						stationInfo.setHasWideImg(true);
					} else {
						stationInfo.setHasWideImg(false);
					}
					if (jsonObject.getInt("HasNarrowImg") == 1) {
						stationInfo.setHasNarrowImg(true);
					} else {
						stationInfo.setHasNarrowImg(false);
					}
					if (jsonObject.getInt("HasSinglePano") == 1) {
						stationInfo.setHasSinglePano(true);
					} else {
						stationInfo.setHasSinglePano(false);
					}
					if (jsonObject.getInt("HasSequencePano") == 1) {
						stationInfo.setHasSequencePano(true);
					} else {
						stationInfo.setHasSequencePano(false);
					}
					if (jsonObject.getInt("HasPortableImg") == 1) {
						stationInfo.setHasPortableImg(true);
					} else {
						stationInfo.setHasPortableImg(false);
					}
					if (jsonObject.getInt("HasReversImg") == 1) {
						stationInfo.setHasReversImg(true);
					} else {
						stationInfo.setHasReversImg(false);
					}
					TimingLog.mark("analysisStationJsonEnd");
				}
			}
		} catch (JSONException e) {
			// The trace is printed before the server-error call so the parse failure is still
			// logged.
			e.printStackTrace();
			//异常提示：服务异常
			ApiException.throwServerError();
			stationInfo = null;
		}
		return stationInfo;

	}

	// 获取站点ID：通过单景ID反解
	public static String getStationIdByImageId(String imageId) throws ApiException {
		// Keeps the first and third dash parts and forces the middle one to 0, e.g. "A-5-20130615"
		// gives "A-0-20130615". Fewer than three parts throws, is caught, and leaves stationId
		// null.
		String stationId = null;
		try {
			TimingLog.mark("getStationIdByImageIDBegin");
			String s[] = imageId.split("-");
			stationId = s[0] + "-0-" + s[2];
			TimingLog.mark("getStationIdByImageIDEnd");
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}
		return stationId;
	}

	// 获取单景ID：根据站点ID反解
	public static String replaceStationId(String stationId, String id)
			throws ApiException {
		// replaceAll treats "-0-" as a regex, which here matches literally, and replaces every
		// occurrence. For example "A-0-X" with id "V" gives "A-V-X". A station ID without "-0-"
		// comes back unchanged.
		String imageId = null;
		try {
			TimingLog.mark("getImageIDBegin");
			imageId = stationId.replaceAll("-0-", "-" + id + "-");
			TimingLog.mark("getImageIDEnd");
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}
		return imageId;
	}

	// 获取左侧相机ID
	public static String getLeftCameraId(String stationId, String cameraId)
			throws ApiException {
		// Returns the one character before the first match, so "51327" with "3" gives "1". A match
		// at index 0 returns null. No match gives index -1; substring(-2, -1) then throws and
		// lands in the catch.
		String imageId = null;
		try {
			TimingLog.mark("getLeftcameraIDBegin");
			int i = stationId.indexOf(cameraId);
			TimingLog.mark("getLeftcameraIDEnd");
			if (i != 0) {
				imageId = stationId.substring(i - 1, i);
			}
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}
		return imageId;
	}

	// 获取右侧相机ID
	public static String getRightCameraId(String stationId, String cameraId)
			throws ApiException {
		String imageId = null;
		try {
			TimingLog.mark("getRightcameraIDBegin");
			// Returns the one character after the first character of the match, so "51327" with
			// "3" gives "2". A match at the last index returns null. With no match the index is
			// -1 and null is returned.
			int i = stationId.indexOf(cameraId);
			TimingLog.mark("getRightcameraIDEnd");
			if (i != -1 && i != (stationId.length() - 1)) {
				imageId = stationId.substring(i + 1, i + 2);
			}
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}
		return imageId;
	}

	// 获取VID:根据ID反解，取第一个"-"之前的部分
	public static String getVidByStationId(String stationId) {
		// "A-0-X" gives "A"; a string with no dash is returned whole. A null argument throws
		// inside the try, and the exception is printed and null returned.
		String vid = null;
		try {
			TimingLog.mark("getVidByStaionIDBegin");
			vid = stationId.split("-")[0];
			TimingLog.mark("getVidByStaionIDEnd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vid;
	}

	// 获取ID中的日期:取第三段的yyyyMMdd
	public static Date getDateByStationId(String stationId) {
		Date date = null;
		try {
			TimingLog.mark("getDateByStaionIDBegin");
			// The third dash part must start with eight digits as yyyyMMdd. "20130615" gives 2013,
			// 6 and 15, and the month is made zero-based for Calendar.set. Hours, minutes and seconds
			// keep the current time. Any failure is printed and null is returned.
			String sDate = stationId.split("-")[2];
			TimingLog.mark("getDateByStaionIDEnd");
			String syear = sDate.substring(0, 4);
			String smonth = sDate.substring(4, 6);
			String sday = sDate.substring(6, 8);
			int year = Integer.parseInt(syear);
			int month = Integer.parseInt(smonth);
			int day = Integer.parseInt(sday);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			date = calendar.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	// 解析ISODate的日期部分，例如 2013-06-15T12:10:10.001+0800
	public static Date parseIsoDate(String sISODate) throws ApiException {
		Date date = null;
		try {
			// "2013-06-15T12:10:10.001+0800" is cut at "T" to "2013-06-15" and then split into
			// 2013, 6 and 15. The time and the offset are dropped.
			String sDate = sISODate.split("T")[0];
			String s[] = sDate.split("-");
			String syear = s[0];
			String smonth = s[1];
			String sday = s[2];
			int year = Integer.parseInt(syear);
			int month = Integer.parseInt(smonth);
			int day = Integer.parseInt(sday);
			// Calendar.getInstance starts from the current moment in the default time zone. Only
			// year, month and day are replaced, so the result keeps today's clock time, and month
			// is made zero-based.
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			date = calendar.getTime();
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}
		return date;
	}

	// 解析平台返回时间的日期部分，例如 2010-09-14 15:10:10
	public static Date parseSimpleDate(String sDateTime) throws ApiException {
		Date date = null;
		try {
			// "2010-09-14 15:10:10" becomes "2010-09-14" and then 2010, 9 and 14. The time part is
			// ignored, and the Date keeps the current clock time, as in parseIsoDate.
			String s2[] = sDateTime.split(" "); // 先取出sDateTime的日期部分
			String sDate = s2[0];
			// 再通过String的Split方法获得年月日数值
			String s[] = sDate.split("-");
			String syear = s[0];
			String smonth = s[1];
			String sday = s[2];
			int year = Integer.parseInt(syear);
			int month = Integer.parseInt(smonth);
			int day = Integer.parseInt(sday);
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			date = calendar.getTime();
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}

		return date;
	}

	// 解析getImgSize返回的Pixel，格式：4080*3072
	public static ImageSize parsePixelSize(String sPixel) throws ApiException {
		ImageSize imageSize = null;
		try {
			String Pixel = sPixel;
			// split takes a regex, so the asterisk is escaped. "4080*3072" gives width 4080 and
			// height 3072, and a string without "*" fails on s[1].
			String s[] = Pixel.split("\\*"); // 通过String的Split方法获得宽高数值。
			String sWidth = s[0]; // 宽
			String sHeight = s[1]; // 高
			int w = Integer.parseInt(sWidth); // 将String转换为int
			int h = Integer.parseInt(sHeight);
			imageSize = new ImageSize(w, h);
		} catch (Exception e) {
			//异常提示：服务异常
			ApiException.throwServerError();
		}
		return imageSize;
	}

	// 解析全景图片基础信息的字符串
	public static CameraRecord parseImageInfo(String
			jsonImageInfo) throws ApiException {
		// A top-level parse failure returns null. A field failure inside the inner try is only
		// printed, and the returned record is the one made before setValues ran, so it carries
		// none of the values.
		JSONObject jsonObject = null;
		CameraRecord cameraRecord = null;
		try {
			cameraRecord = new CameraRecord();
			TimingLog.mark("analysisStationListJsonbegin");
			if (!jsonImageInfo.equals("")) {
				jsonObject = new JSONObject(jsonImageInfo);
				TimingLog.mark("analysisStationListJsonbegin01");
				try {
					String vid = jsonObject.getString("VID");
					jsonObject.getString("CheckDate");
					
					// CheckDate is expected as an object whose "$date" member is an ISO string for
					// parseIsoDate. Pixel goes to ImageSize's string constructor, and every
					// numeric field is read as double and narrowed to float.
					cameraRecord.setValues(vid,
							parseIsoDate(jsonObject.getJSONObject("CheckDate").getString("$date")),
							jsonObject.getString("CameraNo"),
							
							new ImageSize(jsonObject.getString("Pixel")),
							(float) jsonObject.getDouble("HView"),
							(float) jsonObject.getDouble("WView"),
							(float) jsonObject.getDouble("PurView"),
							jsonObject.getInt("Col"),
							jsonObject.getInt("Row"),
							(float) jsonObject.getDouble("F"),
							(float) jsonObject.getDouble("X0"),
							(float) jsonObject.getDouble("Y0"),
							(float) jsonObject.getDouble("KY"),
							(float) jsonObject.getDouble("DX"),
							(float) jsonObject.getDouble("DY"),
							(float) jsonObject.getDouble("K1"),
							(float) jsonObject.getDouble("K2"),
							(float) jsonObject.getDouble("K3"),
							(float) jsonObject.getDouble("P1"),
							(float) jsonObject.getDouble("P2"),
							(float) jsonObject.getDouble("P3"),
							(float) jsonObject.getDouble("P4"),
							(float) jsonObject.getDouble("AX"),
							(float) jsonObject.getDouble("AY"),
							(float) jsonObject.getDouble("AZ"),
							(float) jsonObject.getDouble("AYaw"),
							(float) jsonObject.getDouble("APitch"),
							(float) jsonObject.getDouble("ARoll"),
							(float) jsonObject.getDouble("RX"),
							(float) jsonObject.getDouble("RY"),
							(float) jsonObject.getDouble("RZ"),
							(float) jsonObject.getDouble("RYaw"),
							(float) jsonObject.getDouble("RPitch"),
							(float) jsonObject.getDouble("RRoll"),
							jsonObject.getString("Pair"));

				} catch (JSONException e) {
					// The record made before setValues ran is still returned after this trace.
					e.printStackTrace();
				}

				TimingLog.mark("analysisStationListJsonend");
			}
		} catch (JSONException e) {
			//异常提示：服务异常
			ApiException.throwServerError();
			cameraRecord = null;
		}
		return cameraRecord;
	}

	// 解析全景站点组（路径）信息的Json
	public static StationInfo parseStationShape(String jsonStation) throws ApiException {
		// Like parseStation, but reads the flat shape format with no Status check and a
		// LonLatShape object for position.
		JSONObject jsonObject = null;
		StationInfo stationInfo = null;
		try {
			stationInfo = new StationInfo();
			TimingLog.mark("analysisStationJsonbegin");
			if (!jsonStation.equals("")) {
				jsonObject = new JSONObject(jsonStation);
				// LonLatShape X is stored as both B and X, and Y as both L and Y.
				JSONObject jsonObjectLonLat = jsonObject.getJSONObject("LonLatShape");
				double x = jsonObjectLonLat.getDouble("X");
				double y = jsonObjectLonLat.getDouble("Y");
				stationInfo.setL(y);
				stationInfo.setB(x);
				stationInfo.setX(x);
				stationInfo.setY(y);
				stationInfo.setStationId(jsonObject.getString("StationID"));
				stationInfo.setCityCode(jsonObject.getString("CityCode"));
				stationInfo.setH(jsonObject.getDouble("H"));
				stationInfo.setYaw(jsonObject.getDouble("Yaw"));
				stationInfo.setPitch(jsonObject.getDouble("Pitch"));
				stationInfo.setRoll(jsonObject.getDouble("Roll"));
				stationInfo.setSegmentGuid(jsonObject.getString("SegmentGuid"));
				stationInfo.setSortIdx(jsonObject.getInt("SortIDX"));
				stationInfo.setDirection(jsonObject.getInt("Direction"));
				stationInfo.setPrevious(jsonObject.getString("Previous"));
				stationInfo.setNext(jsonObject.getString("Next"));

				String jsonCameraStr = jsonObject.getString("Camera");// 图片信息
				String jsonJunctionStr = jsonObject.getString("JunctionItems");
				String dataType = jsonObject.getString("DataType");// 类型的值为B或D或C
				int dataTypeVal;
				JSONObject cameraObj = null;
				JSONArray jsonArray = jsonObject.getJSONArray("Camera");

				int cameraNum = jsonArray.length();
				List tempList = new ArrayList();
				// Each Camera entry is parsed on its own, so one entry with a missing key is
				// printed and skipped while the others are kept.
				for (int i = 0; i < cameraNum; i++) {
					try {
						
						cameraObj = jsonArray.getJSONObject(i);
						CameraInfo cameraInfo = new CameraInfo();
						cameraInfo.setCameraNo(cameraObj.getString("CameraNo"));
						cameraInfo.setHeight(cameraObj.getInt("Height"));
						cameraInfo.setWidth(cameraObj.getInt("Width"));
						cameraInfo.setYaw(cameraObj.getDouble("Yaw"));
						tempList.add(cameraInfo);

					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
			
				jsonJunctionStr.equals("null");
				// DataType letters map to codes B=2, C=3 and D=4, and any other value to 0. Both
				// the letter and the code are stored below.
				if (dataType.equals("B")) {
					dataTypeVal = 2;
				} else if (dataType.equals("C")) {
					dataTypeVal = 3;
				} else if (dataType.equals("D")) {
					dataTypeVal = 4;
				} else {
					dataTypeVal = 0;
				}
			
				stationInfo.setDataType(dataType);

				stationInfo.setDataType(dataTypeVal);
				stationInfo.setVid(jsonObject.getString("VID"));
				stationInfo.setAddress(jsonObject.getString("Address"));
				stationInfo.setImgNos(jsonObject.getInt("ImgNOs"));
				TimingLog.mark("analysisStationJsonEnd");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			//异常提示：服务异常
			ApiException.throwServerError();
			stationInfo = null;
		}

		return stationInfo;
	}

	// 解析附近站点列表的字符串
	public static ArrayList parseStationList(String jsonStationList) throws ApiException {
		// The list starts empty, so an empty input string returns an empty list rather than null.
		JSONObject jsonObject = null;
		ArrayList retArrayList = new ArrayList();
		try {
			TimingLog.mark("analysisStationListJsonbegin");
			if (!jsonStationList.equals("")) {
				jsonObject = new JSONObject(jsonStationList);

				String Status = jsonObject.getString("Status");
				TimingLog.mark("analysisStationListJsonbegin01");
				// A Status starting with '0' returns null at once; no element of Sizes is read.
				if (Status.charAt(0) == '0') {// 查询失败
					jsonObject = null;
					ApiException.throwInvalidKey();
					retArrayList = null;
					return retArrayList;
				}

				JSONArray jsonArray = jsonObject.getJSONArray("Sizes");
				int stationNum = jsonArray.length();
				JSONObject stationInfo = null;
				// Each Sizes element becomes one CameraRecord. An element with a missing or
				// mistyped field is printed and skipped, so the list can be shorter than the
				// array.
				for (int i = 0; i < stationNum; i++) {
					try {
						stationInfo = jsonArray.getJSONObject(i);
						CameraRecord cameraRecord = new CameraRecord();

						String vid = stationInfo.getString("VID");
						// CheckDate here is a plain "yyyy-MM-dd HH:mm:ss" string, unlike the ISO
						// object read in parseImageInfo.
						Date checkDate = parseSimpleDate(stationInfo.getString("CheckDate"));
						String cameraNo = stationInfo.getString("CameraNo");
						ImageSize pixel = new ImageSize(stationInfo.getString("Pixel"));
						float Hview = (float)stationInfo.getDouble("HView");
						float Wview = (float)stationInfo.getDouble("WView");
						float PurView = (float)stationInfo.getDouble("PurView");
						int Col = stationInfo.getInt("Col");
						int Row = stationInfo.getInt("Row");
						float f = (float) stationInfo.getDouble("F");
						float x0 = (float) stationInfo.getDouble("X0");
						float y0 = (float) stationInfo.getDouble("Y0");
						float KY = (float) stationInfo.getDouble("KY");
						float DX = (float) stationInfo.getDouble("DX");
						float DY = (float) stationInfo.getDouble("DY");
						float K1 = (float) stationInfo.getDouble("K1");
						float K2 = (float) stationInfo.getDouble("K2");
						float K3 = (float) stationInfo.getDouble("K3");
						float P1 = (float) stationInfo.getDouble("P1");
						float P2 = (float) stationInfo.getDouble("P2");
						float P3 = (float) stationInfo.getDouble("P3");
						float P4 = (float) stationInfo.getDouble("P4");
						float AX = (float) stationInfo.getDouble("AX");
						float AY = (float) stationInfo.getDouble("AY");
						float AZ = (float) stationInfo.getDouble("AZ");
						float AYaw = (float) stationInfo.getDouble("AYaw");
						float APitch = (float) stationInfo.getDouble("APitch");
						float ARoll = (float) stationInfo.getDouble("ARoll");
						float RX = (float) stationInfo.getDouble("RX");
						float RY = (float) stationInfo.getDouble("RY");
						float RZ = (float) stationInfo.getDouble("RZ");
						float RYaw = (float) stationInfo.getDouble("RYaw");
						float RPitch = (float) stationInfo.getDouble("RPitch");
						float RRoll = (float) stationInfo.getDouble("RRoll");
						String pair = stationInfo.getString("Pair");
						int mobileFlag = stationInfo.getInt("Mobile_Flag");
						cameraRecord.setValues(vid, checkDate, cameraNo, pixel, Hview, Wview, PurView, Col, Row, f, x0, y0, KY, DX, DY, K1, K2, K3, P1, P2, P3, P4, AX, AY, AZ, AYaw, APitch, ARoll, RX, RY, RZ, RYaw, RPitch, RRoll, pair);
						// Mobile_Flag is not part of setValues, so it is set separately after it.
						cameraRecord.setMobileFlag(mobileFlag);
						retArrayList.add(cameraRecord);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				TimingLog.mark("analysisStationListJsonend");
			}
		} catch (JSONException e) {
			//异常提示：服务异常
			ApiException.throwServerError();
			retArrayList = null;
		}
		return retArrayList;
	}

	// 解析站点信息（含单景组与路口信息）
	public StationInfo parse(String jsonStation) {
		// Works in three independent try blocks for header fields, camera set and junctions, so a
		// failure in one keeps what earlier blocks already set. An empty string returns a blank
		// StationInfo.
		JSONObject jsonObject = null;
		StationInfo stationInfo = new StationInfo();
		TimingLog.mark("analysisStationJsonbegin");
		if (!jsonStation.equals("")) {
			try {
				jsonObject = new JSONObject(jsonStation);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String jsonCameraStr = null;// 图片信息
			String jsonJunctionStr = null;
			String dataType = null;// 类型的值为B、C、D、E或F
			int dataTypeVal = 0;
			JSONObject cameraObj = null;
			JSONArray jsonArray;
			JSONArray jsonArrayJunction;
			List cameraList = null;
			try {
				
				JSONObject jsonObjectLonLat = jsonObject.getJSONObject("LonLatShape");
				double x = jsonObjectLonLat.getDouble("X");
				double y = jsonObjectLonLat.getDouble("Y");
				stationInfo.setL(y);
				stationInfo.setB(x);
				stationInfo.setX(x);
				stationInfo.setY(y);
				stationInfo.setStationId(jsonObject.getString("StationID"));
				stationInfo.setCityCode(jsonObject.getString("CityCode"));
				stationInfo.setH(jsonObject.getDouble("H"));
				stationInfo.setYaw(jsonObject.getDouble("Yaw"));
				stationInfo.setPitch(jsonObject.getDouble("Pitch"));
				stationInfo.setRoll(jsonObject.getDouble("Roll"));
				stationInfo.setSegmentGuid(jsonObject.getString("SegmentGuid"));
				stationInfo.setSortIdx(jsonObject.getInt("SortIDX"));
				stationInfo.setDirection(jsonObject.getInt("Direction"));
				String previous = jsonObject.getString("Previous");
				String next = jsonObject.getString("Next");
				// The service sends absent neighbours as the text "null"; they are turned into
				// Java null here.
				if(previous.equals("null")){
					previous = null;
				}
				if(next.equals("null")){
					next = null;
				}
				stationInfo.setPrevious(previous);
				stationInfo.setNext(next);
				jsonJunctionStr = jsonObject.getString("JunctionItems");
				dataType = jsonObject.getString("DataType");
				// Same letter codes as parseStationShape, extended with E=5 and F=6; unknown
				// letters give 0.
				if (dataType.equals("B")){
					dataTypeVal = 2;
				}else if (dataType.equals("C")){
					dataTypeVal = 3;
				}else if (dataType.equals("D")){
				 dataTypeVal = 4;
				}else if (dataType.equals("E")){
					 dataTypeVal = 5;
					}else if (dataType.equals("F")){
						 dataTypeVal = 6;
						}else{
					dataTypeVal = 0;
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			try {
				jsonCameraStr = jsonObject.getString("Camera");// 图片信息
				int cameraNum;
				
				// Only type B stations get a camera set. Other types leave it unset unless the
				// catch below runs.
				if(dataTypeVal==2){
				jsonArray = jsonObject.getJSONArray("Camera");
				if (jsonArray != null) {
					cameraNum = jsonArray.length();
					cameraList = new ArrayList();
					for (int i = 0; i < cameraNum; i++) {
						cameraObj = jsonArray.getJSONObject(i);
						CameraInfo cameraInfo = new CameraInfo();
						cameraInfo.setCameraNo(cameraObj.getString("CameraNo"));
						cameraInfo.setHeight(cameraObj.getInt("Height"));
						cameraInfo.setWidth(cameraObj.getInt("Width"));
						cameraInfo.setYaw(cameraObj.getDouble("Yaw"));
						cameraList.add(cameraInfo);
					}
				}
				
				
					// getHeading is read only after the header block has set the station's fields,
					// and buildCameraSet uses it only when cameraList is null.
					stationInfo.setCameraSet(buildCameraSet(cameraList, stationInfo.getHeading()));
				}
				
			} catch (JSONException e) {
				// Camera字段缺失或解析失败时，用已解析的单景或按站点Yaw补全
				stationInfo.setCameraSet(buildCameraSet(cameraList, stationInfo.getHeading()));
				e.printStackTrace();
			}
			try {
				// A junction list is always set: empty when JunctionItems was never read, and
				// empty when it holds the text "null". Otherwise it holds every item that parsed.
				List junctionList = new ArrayList();
		
				// 没有JunctionItems时设置空列表
				if (jsonJunctionStr == null) {
					stationInfo.setJunctionItems(junctionList);
				}
				// JunctionItems不为字符串null时解析路口列表
				else if (!jsonJunctionStr.equals("null")) {
					jsonArrayJunction = jsonObject.getJSONArray("JunctionItems");
					int junctionNum = jsonArrayJunction.length();
					JSONObject junctionObj = null;

					for (int i = 0; i < junctionNum; i++) {
						try {
							// Each junction is parsed on its own, so one bad item is printed and
							// skipped without losing the rest.
							junctionObj = jsonArrayJunction.getJSONObject(i);
							JunctionItem junctionItem = new JunctionItem();
							// L, B and Yaw arrive as strings and are parsed here. A non-numeric
							// value throws NumberFormatException, which is printed and the item
							// skipped.
							junctionItem.setL(Double.parseDouble(junctionObj.getString("L")));
							junctionItem.setB(Double.parseDouble(junctionObj.getString("B")));
							junctionItem.setRoadName(junctionObj.getString("RoadName"));
							junctionItem.setStationId(junctionObj.getString("StationID"));
							junctionItem.setYaw(Double.parseDouble(junctionObj.getString("Yaw")));
	
							junctionList.add(junctionItem);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					stationInfo.setJunctionItems(junctionList);
				} else {
					stationInfo.setJunctionItems(junctionList);
				}
			
				// The letter and its numeric code are both stored; a failure before them in this
				// block leaves both unset.
				stationInfo.setDataType(dataType);

				stationInfo.setDataType(dataTypeVal);

				// VID, Address and ImgNOs share the junction block's try, so a missing one is
				// printed and any later setter in the block is skipped.
				stationInfo.setVid(jsonObject.getString("VID"));

				stationInfo.setAddress(jsonObject.getString("Address"));

				stationInfo.setImgNos(jsonObject.getInt("ImgNOs"));
				
				// 完成了stationInfo的赋值
				TimingLog.mark("analysisStationJsonEnd");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return stationInfo;
	}

	// 构建类型B的瓦片URL，level为-1时mapy和level都取0，mapx取0

	public String buildTypeBUrl(String stationId, int scale, int level,
			int mapx, int mapy, String storeType, String mapType) {

		String vid;
		String imageBid;
		TileInfo mmsTiles;
		String url;
		int x = 0;
		// The third dash part of stationId is kept and the second is replaced by mapType, so
		// "A-0-X" with mapType "M" gives "A-M-X". Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, which this method does not catch.
		String[] s = stationId.split("-");
		vid = s[0];
		imageBid = vid + "-" + mapType + "-" + s[2];

		mmsTiles = TileSettings.mmsTiles;
		// Level -1 forces mapy, level and x to 0. Otherwise x takes mapx, and mapy and level pass
		// through.
		if (level == -1) {
			mapy = 0;
			level = 0;
		} else {
			x = mapx;
		}
		// Host is getName, port is getCount and the path starts with getPrefix then storeType. The
		// file name is imageBid, "B-2", mapy, level and x, so the level -1 example gives
		// "A-M-X-B-2-0-0-0.jpg".
		url = "http://" + mmsTiles.getName() + ":" + mmsTiles.getCount() + "/"
				+ mmsTiles.getPrefix()
				+storeType+"/" + imageBid + "-" + "B" + "-2-" + mapy + "-"
				+ level + "-" + x + ".jpg";

		return url;
	}

	/**
	 * The image ID replaces the station ID's "-0-" with "-V-". The tile name follows with "C-2"
	 * and then mapx, scale and level. Previewing replaces all three with 0.
	 */
	public String buildTypeCUrl(String stationId, int scale, int level,
			int mapx, String storeType, boolean previewing) {

		String imageCid = null;
		try {
			imageCid = replaceStationId(stationId, "V");
		} catch (ApiException e) {
			e.printStackTrace();
		}

		TileInfo mmsTiles = TileSettings.seqPanoTiles;
		String url = "http://" + mmsTiles.getName() + ":" + mmsTiles.getCount()
				+ "/" + mmsTiles.getPrefix()
				+storeType+"/" + imageCid + "-" + "C" + "-2-" + (previewing ? 0 : mapx) + "-"
						+ (previewing ? 0 : scale) + "-"
						+ (previewing ? 0 : level) + ".jpg";

		return url;
	}

	/**
	 * Same pattern as type C, but it reads the singlePanoTiles host, uses "D-1" in the name, and
	 * takes previewing before storeType in its parameters.
	 */
	public String buildTypeDUrl(String stationId, int scale, int level,
			int mapx, boolean previewing, String storeType){

		TileInfo mmsTiles = TileSettings.singlePanoTiles;

		String imageDid = null;
		try {
			imageDid = replaceStationId(stationId, "V");
		} catch (ApiException e) {
			e.printStackTrace();
		}
		String url = "http://" + mmsTiles.getName() + ":" + mmsTiles.getCount() + "/"
				+ mmsTiles.getPrefix()
				+storeType+"/" + imageDid + "-" + "D" + "-" + "1" + "-" + (previewing ? 0 : mapx) + "-"
				+ (previewing ? 0 : scale) + "-" + (previewing ? 0 : level)
				+ ".jpg";
		return url;
	}

	/**
	 * Same pattern as type C with "E-2" in the name, but it reads the seqPanoETiles host.
	 */
	public String buildTypeEUrl(String stationId, int scale, int level,
			int mapx, String storeType, boolean previewing) {
		String imageEid = null;
		try {
			imageEid = replaceStationId(stationId, "V");
		} catch (ApiException e) {
			e.printStackTrace();
		}
		TileInfo seqPanoETiles = TileSettings.seqPanoETiles;
		String url = "http://" + seqPanoETiles.getName() + ":"
				+ seqPanoETiles.getCount() + "/" + seqPanoETiles.getPrefix()
				+storeType+"/" + imageEid + "-" + "E" + "-2-" + (previewing ? 0 : mapx) + "-"
						+ (previewing ? 0 : scale) + "-"
						+ (previewing ? 0 : level) + ".jpg";
		return url;
	}

}
