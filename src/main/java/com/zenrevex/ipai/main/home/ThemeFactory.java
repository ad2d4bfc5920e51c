/*
 * Turns parter-child and product-child list responses into ThemeBean cards, and also offers a
 * five-card sample. Both mappers fill the same card fields from differently shaped DTOs: a parter
 * child carries its user directly and its product as the first entry of a list, while a product
 * child reaches the user through its single product. Null or empty responses give an empty list.
 */
package com.zenrevex.ipai.main.home;

import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.bean.ThemeBean;
import com.zenrevex.ipai.meta.bean.ParterChild;
import com.zenrevex.ipai.meta.bean.ProductChild;
import com.zenrevex.ipai.meta.response.GetParterChildListResp;
import com.zenrevex.ipai.meta.response.GetProductChildListResp;

import java.util.ArrayList;
import java.util.List;

public class ThemeFactory {
	public static List<ThemeBean> createDefaultThemes() {
		List<ThemeBean> list = new ArrayList<ThemeBean>();
		
		ThemeBean bean;
		for (int i = 0; i < 5; i++) {
			bean = new ThemeBean();
			bean.setId(i);
			bean.setGrade("普通会员");
			bean.setName("李明");
			bean.setAddress("三亚");
			bean.setCollectNum(5);
			bean.setExperience("8");
			bean.setOrderNum(6);
			bean.setRole("摄影师");
			
			list.add(bean);
		}
		
		return list;
	}

	public static List<ThemeBean> fromParterChildren(GetParterChildListResp resp) {
		List<ThemeBean> list = new ArrayList<ThemeBean>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getContent() 
				&& !resp.getPayload().getContent().isEmpty()) {
			
			ThemeBean bean;
			// Every card gets id and order count. The user and product fields are filled only when
			// those parts exist, and stay unset otherwise.
			for (ParterChild dto : resp.getPayload().getContent()) {
				bean = new ThemeBean();
				bean.setId(dto.getId());
				bean.setOrderNum(dto.getOrderCount());
				
				if (null != dto.getUser()) {
					bean.setGrade(dto.getUser().getParterLv());
					bean.setName(dto.getUser().getRealName());
					bean.setRole(UserInfo2.getDictValue("WorkingRole", dto.getUser().getJob()));
					// Years is a dictionary code resolved to text, with the experience suffix
					// appended.
					bean.setExperience(UserInfo2.getDictValue("EnumYear", dto.getUser().getYears()) + "经验");
					
					bean.setUserId(dto.getUser().getId());
					bean.setHeadUrl(dto.getUser().getHeadUrl());
					if (null != dto.getUser().getLocationSnapshot()) {
						bean.setAddress(dto.getUser().getLocationSnapshot().getLocationName());
					}
				}
				
				// Only the first product is used. A null first entry leaves collect count, image,
				// product id and collected flag unset.
				if (null != dto.getProducts() && !dto.getProducts().isEmpty()) {
					ParterChild.ProductsEntity prod = dto.getProducts().get(0);
					if (null != prod) {
						bean.setCollectNum(prod.getInterestCount());
						bean.setImageUrl(prod.getCoverUrl());
						bean.setProductId(prod.getId());
						
						bean.setIsProductCollected(prod.isInterest());
					}
					
				}
				
				list.add(bean);
			}
		}
		
		return list;
	}

	public static List<ThemeBean> fromProductChildren(GetProductChildListResp resp) {
		List<ThemeBean> list = new ArrayList<ThemeBean>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getContent() 
				&& !resp.getPayload().getContent().isEmpty()) {
			
			ThemeBean bean;
			// The user data here sits under the product, so a child without a product gets no user
			// fields at all.
			for (ProductChild dto : resp.getPayload().getContent()) {
				bean = new ThemeBean();
				bean.setId(dto.getId());
				bean.setOrderNum(dto.getOrderCount());
				
				if (null != dto.getProduct()) {
					ProductChild.ProductEntity product = dto.getProduct();
					if (null != product) {
						bean.setCollectNum(product.getInterestCount());
						bean.setImageUrl(product.getCoverUrl());
						bean.setProductId(product.getId());
					}
					
					if (null != dto.getProduct().getUser()) {
						bean.setGrade(dto.getProduct().getUser().getParterLv());
						bean.setName(dto.getProduct().getUser().getRealName());
						bean.setRole(UserInfo2.getDictValue("WorkingRole", dto.getProduct().getUser().getJob()));
						bean.setExperience(UserInfo2.getDictValue("EnumYear", dto.getProduct().getUser().getYears()) + "经验");
						
						bean.setUserId(dto.getProduct().getUser().getId());
						bean.setHeadUrl(dto.getProduct().getUser().getHeadUrl());
						if (null != dto.getProduct().getUser().getLocationSnapshot()) {
							bean.setAddress(dto.getProduct().getUser().getLocationSnapshot().getLocationName());
						}
					}
				
				}
				
				// The collected flag comes from the child entry itself, not from the product as in
				// fromParterChildren, so it is set even when the product is null.
				bean.setIsProductCollected(dto.getInterest());
				list.add(bean);
			}
		}
		
		return list;
	}

}
