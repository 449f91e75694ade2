/*
 * Builds the flat row list for a pinned-section list of cash-flow records, where each entry is a
 * SECTION header or an ITEM row. The final type field tells the two apart. getData uses
 * TimeManagement to group records by the date part of their creation time, in input order. It
 * emits a header for each group followed by that group's records, whose times are cut down to the
 * time part.
 */
package com.ralnolix.cn.ui.uicomponent.pinnedsectionrefreshlistview;

import com.ralnolix.cn.logic.response.cashflow.CashFlowData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PinnedSectionBean {

	public static final int ITEM = 0;
	public static final int SECTION = 1;
	public CashFlowData cashFlowData;
	/**
	 * Fixed at construction: SECTION for a date header, ITEM for one record row.
	 */
	public final int type;
	/**
	 * getData never sets the two positions, so they stay 0 unless the four-argument constructor or
	 * a setter is used.
	 */
	public int sectionPosition;
	public int listPosition;

	public CashFlowData getCashFlowData() {
		return cashFlowData;
	}

	public void setCashFlowData(CashFlowData  cashFlowData) {
		this.cashFlowData = cashFlowData;
	}

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public int getType() {
		return type;
	}

	public PinnedSectionBean(int type,CashFlowData cashFlowData) {
		this.type = type;
		this.cashFlowData = cashFlowData;
	}

	public PinnedSectionBean(int type,CashFlowData cashFlowData,
							 int sectionPosition, int listPosition) {
		this.type = type;
		this.cashFlowData = cashFlowData;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
	}


	public static List<PinnedSectionBean> getData(List<CashFlowData> details,CashFlowData deatil) {

		List<PinnedSectionBean> list = new ArrayList<PinnedSectionBean>();
		TimeManagement timeManagement = new TimeManagement();

		// Holds the passed-in header's date so that date gets no second header; it stays null when
		// no header is passed, and then every group gets one.
		String data = null;
		Map<CashFlowData, List<CashFlowData>> map = new LinkedHashMap<CashFlowData, List<CashFlowData>>();

		if (deatil == null) {

			deatil = new CashFlowData();

		} else {
			data = deatil.getDdCreateDate();
		}
		for (int i = 0; i < details.size(); i++) {
			try {
				String str = TimeManagement.exchangeStringDate(details.get(i).getDdCreateDate());
				// A new header starts only when the current one already holds a non-empty date
				// that differs from this record's. Otherwise the current header, even a passed-in
				// one, is reused, and its dateMoney ends up as that of the last record in the run.
				if (null != deatil.getDdCreateDate() && !"".equals(deatil.getDdCreateDate()) && !str.equals(deatil.getDdCreateDate())) {
					deatil = new CashFlowData();
				}
				deatil.setDdCreateDate(str);
				deatil.setDateMoney(details.get(i).getDateMoney());
				// Lookup is by the current header object, so consecutive records with the same
				// date append to one list.
				List<CashFlowData> warnDetails = map.get(deatil);
				if (warnDetails == null) {
					warnDetails = new ArrayList<CashFlowData>();
				}
				//将时间分解开
				String time = details.get(i).getDdCreateDate();
				time = TimeManagement.exchangeStringTime(time);
				// Changes the caller's records: after this, their create date holds only the time
				// part.
				details.get(i).setDdCreateDate(time);
				warnDetails.add(details.get(i));
				map.put(deatil, warnDetails);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		for (Map.Entry<CashFlowData, List<CashFlowData>> entry : map.entrySet()) {
			//获取所属时间
			CashFlowData sectionDetail = entry.getKey();
			System.out.println("getDateMoney=" + deatil.getDateMoney());
			// For records dated A, A, B, the result is header A, item, item, header B, item; with
			// a passed-in header dated A, it is item, item, header B, item.
			if (!sectionDetail.getDdCreateDate().equals(data))
				list.add(new PinnedSectionBean(PinnedSectionBean.SECTION, sectionDetail));
			for (CashFlowData warnDetail : entry.getValue()) {
				list.add(new PinnedSectionBean(PinnedSectionBean.ITEM, warnDetail));
			}
		}
		return list;
	}
}
