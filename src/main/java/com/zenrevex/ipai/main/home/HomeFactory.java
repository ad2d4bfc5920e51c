/*
 * Builds the HomeItem rows of the home list: five placeholders, rows from a homepage response, and
 * product rows from a product-list response. Each row carries an int itemType, which
 * HomeItem.getLayoutType maps to a layout id. Null, payload-less or empty responses yield an empty
 * list, never null.
 */
package com.zenrevex.ipai.main.home;

import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.bean.HomeBean;
import com.zenrevex.ipai.main.bean.Recommend;
import com.zenrevex.ipai.meta.bean.ProductItem;
import com.zenrevex.ipai.meta.response.GetHomepageDataResp;
import com.zenrevex.ipai.meta.response.GetProductListResp;

import java.util.ArrayList;
import java.util.List;

public class HomeFactory {

	/**
	 * Returns five items with types 0 to 4, so every layout from 0 to 4 appears once. Each item
	 * gets a fresh HomeBean, so getHomeBean is never null here. Items 3 and 4 keep a null label.
	 */
	public static List<HomeItem> createPlaceholders() {
		List<HomeItem> list = new ArrayList<HomeItem>();
		
		HomeItem item ;
		for (int i = 0; i < 5; i++) {
			item = new HomeItem();
			item.setHomeBean(new HomeBean());
			switch (i) {
			case 0:
				item.setItemType(0);
				item.setLabel(" ");
				break;
			case 1:
				item.setItemType(1);
				item.setLabel("  ");
				break;
			case 2:
				item.setItemType(2);
				item.setLabel(" ");
				break;
			case 3:
				item.setItemType(3);
				break;
			case 4:
				item.setItemType(4);
				break;
			// Unreachable, because i only runs from 0 to 4.
			default:
				break;
			}
			
			list.add(item);
		}
		
		return list;
	}

	public static List<HomeItem> fromHomepage(GetHomepageDataResp resp) {
		List<HomeItem> list = new ArrayList<HomeItem>();
		
		// First pass stamps an int type on each payload entry in place: parter→0,
		// push_annunciation→1, product→2, calc_price→3, route→5, scenic→6. Other strings leave
		// whatever intType the entry already had. Type 4 is never set here; it belongs to
		// fromProductList.
		if (null != resp && null != resp.getPayload() && !resp.getPayload().isEmpty()) {
			for (GetHomepageDataResp.HomePage dto : resp.getPayload()) {
				if ("parter".equals(dto.getType())) {
					dto.setIntType(0);
				} else if ("push_annunciation".equals(dto.getType())) {
					dto.setIntType(1);
				} else if ("calc_price".equals(dto.getType())) {
					dto.setIntType(3);
				} else if ("product".equals(dto.getType())) {
					dto.setIntType(2);
				} else if ("route".equals(dto.getType())) {
					dto.setIntType(5);
				} else if ("scenic".equals(dto.getType())) {
					dto.setIntType(6);
				}
			}
			
			HomeBean bean;
			HomeItem item;
			// Second pass relies on the first one, because it reads getIntType; e.g. a
			// "calc_price" entry becomes itemType 3 and so layout 3.
			for (GetHomepageDataResp.HomePage dto : resp.getPayload()) {
				bean = new HomeBean();
				
				bean.setDescription(dto.getDescription());
				bean.setId(dto.getId());
				bean.setImgUrl(dto.getImgUrl());
				bean.setName(dto.getName());
				bean.setType(dto.getType());
				
				item = new HomeItem();
				item.setHomeBean(bean);
				item.setItemType(dto.getIntType());
				
				list.add(item);
			}
		}
		
		return list;
	}

	/**
	 * Every row gets itemType 4 and a Recommend instead of a HomeBean, so getHomeBean stays null
	 * on these rows.
	 */
	public static List<HomeItem> fromProductList(GetProductListResp resp) {
		List<HomeItem> list = new ArrayList<HomeItem>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getContent() 
				&& !resp.getPayload().getContent().isEmpty()) {
			
			Recommend rec;
			HomeItem item;
			for (ProductItem dto : resp.getPayload().getContent()) {
				rec = new Recommend();
				rec.setId(dto.getId());
				rec.setCoverUrl(dto.getCoverUrl());
				rec.setName(dto.getName());
				rec.setInterest(dto.isInterest());
				
				rec.setInterestCount(dto.getInterestCount());
				rec.setLocation(dto.getLocation());
				rec.setOrderCount(dto.getOrderCount());
				
				// Without a user, the job, name, head, id and years fields of the Recommend stay
				// unset. Job and years are dictionary codes resolved to text, and years gets the
				// experience suffix appended.
				if (null != dto.getUser()) {
					rec.setJob(UserInfo2.getDictValue("WorkingRole", dto.getUser().getJob()));
					rec.setRealName(dto.getUser().getRealName());
					rec.setUserHeadUrl(dto.getUser().getHeadUrl());
					rec.setUserId(dto.getUser().getId());
					rec.setUserYears(UserInfo2.getDictValue("EnumYear", dto.getUser().getYears()) + "经验");
				}

				item = new HomeItem();
				item.setRecommend(rec);
				item.setItemType(4);
				
				list.add(item);
			}
		}
		
		return list;
	}

}
