/*
 * Builds the view beans of a team profile page: the VipMember header, the team members, work
 * photos, comments and photo groups. Each has a fixed-sample builder and one mapped from a server
 * response. List mappers return an empty list when the response, payload or content is null or
 * empty, while vipMemberFromTeamInfo returns null. Dictionary codes (role, years) go through
 * UserInfo2.getDictValue, timestamps through DateUtil, and the refund-policy code through
 * CodeTextResolver.
 */
package com.zenrevex.ipai.main.home;

import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.bean.CommentBean;
import com.zenrevex.ipai.main.bean.PhotoBean;
import com.zenrevex.ipai.main.bean.PhotoGroupBean;
import com.zenrevex.ipai.main.bean.TeamMember;
import com.zenrevex.ipai.main.bean.VipMember;
import com.zenrevex.ipai.meta.response.GetProductItemResp;
import com.zenrevex.ipai.meta.response.GetProductUserResp;
import com.zenrevex.ipai.meta.response.GetTeamCommentResp;
import com.zenrevex.ipai.meta.response.GetTeamInfoResp;
import com.zenrevex.ipai.user.ui.CodeTextResolver;

import java.util.ArrayList;
import java.util.List;

public class ProfileFactory {
	public static VipMember createDefaultVipMember() {
		VipMember member = new VipMember();
		
		member.setId(1);
		member.setCooperationTime("500");
		member.setRole("摄影师");
		member.setName("李明");
		member.setOffer("8500");
		member.setOrderNum("50");
		member.setTeamScore("4.5");
		member.setVipGrade("Vip会员");
		member.setWorkAddr("三亚");
		member.setWorkYear("8年");
		
		return member;
	}

	/**
	 * Returns null when the response or its payload is null. Numeric fields such as days, offer,
	 * order count and score are turned into strings, e.g. an order count of 50 becomes "50".
	 */
	public static VipMember vipMemberFromTeamInfo(GetTeamInfoResp resp) {
		VipMember member = null;
		
		if (null != resp && null != resp.getPayload()) {
			GetTeamInfoResp.TeamInfo info = resp.getPayload();
			
			member = new VipMember();
			member.setId(info.getId());
			member.setCooperationTime(String.valueOf(info.getCreateDays()));
			member.setRole(UserInfo2.getDictValue("WorkingRole", info.getJob()));
			member.setName(info.getTeamName());
			member.setOffer(info.getTeamOffer() + "");
			member.setOrderNum(info.getOrderCount() + "");
			member.setTeamScore(info.getFraction() + "");
			member.setVipGrade(info.getParterLv());
			member.setHeaderUrl(info.getHeadUrl());
			member.setRealName(info.getRealName());
			member.setRefundPolicy(info.getRefundPolicy());
			
			// workAddr is left unset when there is no location snapshot.
			if (null != info.getLocationSnapshot()) {
				member.setWorkAddr(info.getLocationSnapshot().getLocationName());
			}
			
			// workYear comes from the member whose name equals the team's realName. If several
			// match, the last one wins; if none match, workYear stays unset.
			if (null != info.getMembers() && !info.getMembers().isEmpty()) {
				for (GetTeamInfoResp.TeamInfo.MembersEntity dto : info.getMembers()) {
					if (dto.getName().equals(info.getRealName())) {
						member.setWorkYear(UserInfo2.getDictValue("EnumYear", dto.getYear()));
					}
				}
			}
			
		}
		
		return member;
	}

	public static List<PhotoBean> createDefaultPhotos() {
		List<PhotoBean> photos = new ArrayList<PhotoBean>();
		
		PhotoBean photoBean ;
		// Eight sample photos with ids 0 to 7 and no image URL.
		for (int i = 0; i < 8; i++) {
			photoBean = new PhotoBean();
			photoBean.setId(i);
			photoBean.setCreateTime("2015-10-27");
			photoBean.setDescription("作品" + i);
			
			photos.add(photoBean);
		}
		
		return photos;
	}

	public static List<PhotoBean> photosFromProductUser(GetProductUserResp resp) {
		List<PhotoBean> photos = new ArrayList<PhotoBean>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getContent() 
				&& !resp.getPayload().getContent().isEmpty()) {
			PhotoBean photoBean ;
			
			for (GetProductUserResp.PayLoad.ContentEntity dto : resp.getPayload().getContent()) {
				photoBean = new PhotoBean();
				photoBean.setId(dto.getId());
				// The numeric createTime is rendered as a yyyy-MM-dd date string.
				photoBean.setCreateTime(DateUtil.convertDate(dto.getCreateTime(), "yyyy-MM-dd"));
				photoBean.setDescription(dto.getDescription());
				photoBean.setImgUrl(dto.getImgUrl());
				
				photoBean.setCamera(dto.getCamera());
				photoBean.setLocation(dto.getLocation());
				
				photoBean.setHeight(dto.getHeight());
				photoBean.setWidth(dto.getWidth());
				
				photos.add(photoBean);
			}
		}
		
		return photos;
	}

	public static List<TeamMember> createDefaultTeamMembers() {
		List<TeamMember> list = new ArrayList<TeamMember>();
		
		TeamMember member;
		for (int i = 0; i < 5; i++) {
			member = new TeamMember();
			member.setName("赵亮" + i);
			member.setRole("摄影师");
			// Sample experience values run from "2" to "6".
			member.setWorkYears("" + (i + 2));
			
			member.setVipGrade("认证会员 \n认证会员 \n狂龙闪电剑 \n的福克斯独守空房");
			list.add(member);
		}
		
		return list;
	}

	public static List<TeamMember> teamMembersFromTeamInfo(GetTeamInfoResp resp) {
		List<TeamMember> list = new ArrayList<TeamMember>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getMembers() 
				&& !resp.getPayload().getMembers().isEmpty()) {
			
			TeamMember member ;
			for (com.zenrevex.ipai.meta.response.GetTeamInfoResp.TeamInfo.MembersEntity dto : resp.getPayload().getMembers()) {
				member = new TeamMember();
				member.setUserId(dto.getUserId());
				member.setName(dto.getName());
				
				// Role and years are stored as dictionary text, but the branch below tests the raw
				// role code from dto.
				member.setRole(UserInfo2.getDictValue("WorkingRole", dto.getRole()));
				member.setWorkYears(UserInfo2.getDictValue("EnumYear", dto.getYear()));

				member.setVipGrade(dto.getParterLv());
				member.setHeadUrl(dto.getHeadUrl());
				
				member.setCaptain(dto.isCaptain());
				member.setModifyCount(dto.getModifyCount());
				member.setRefundPolicy(dto.getRefundPolicy());
				
				//其他信息： 服务地点，服务价格，数量，使用设备，退款政策
				StringBuffer buf = new StringBuffer();
				buf.append("服务地点  ").append(dto.getLocation()).append("\n");
				buf.append("服务价格  ￥").append(dto.getOnedayPrice()).append("\n");
				// The first role code adds shooting quantity, retouch count and, if any, an
				// equipment line. The second adds styling quantity and a cosmetic line when a
				// cosmetic name has text. Other roles add nothing here.
				if ("PG".equals(dto.getRole())) {
					buf.append("拍摄数量不超过").append(dto.getOnedayQuantity()).append("套/天").append("\n");
					buf.append("精修图数量").append(dto.getModifyCount()).append("张").append("\n");
					
					if (null != dto.getEquipments() && !dto.getEquipments().isEmpty()) {
						buf.append("使用");
						
						for (String equipmentName : dto.getEquipments()) {
							buf.append(equipmentName).append("  ");
						}
						buf.append("\n");
					}
					
				} else if ("SD".equals(dto.getRole())) {
					buf.append("造型数量不超过").append(dto.getOnedayQuantity()).append("套/天").append("\n");
					if (StringUtils.hasText(dto.getCosmeticName())) {
						buf.append("使用").append(dto.getCosmeticName());
						buf.append("\n");
					}
				}
				
				// Only captains get the refund-policy line.
				if (dto.isCaptain()) {
					buf.append("退款政策  ").append(CodeTextResolver.textFor(dto.getRefundPolicy())).append("\n");
				}
				
				// Cuts at the last newline, which is always the trailing one, so the text ends
				// without a newline. For example, a non-captain with some other role keeps exactly
				// the location and price lines.
				member.setContent(buf.substring(0, buf.lastIndexOf("\n")));

				
				list.add(member);
			}
		}
		
		return list;
	}

	public static List<CommentBean> createDefaultComments() {
		List<CommentBean> commentInfos = new ArrayList<CommentBean>();
		
		CommentBean comment;
		// Five sample comments with ids 0 to 4.
		for (int i = 0; i < 5; i++) {
			comment = new CommentBean();
			comment.setId(i);
			comment.setCommentUser("孙立" + i);
			comment.setContent("这个摄影师不错，很OK的");
			comment.setReleaseTime("2015-10-28 10:50");
			comment.setReleaseUser("小芳");
			comment.setGrade("5.0");
			
			commentInfos.add(comment);
		}
		
		return commentInfos;
	}

	public static List<CommentBean> commentsFromTeamComments(GetTeamCommentResp resp) {
		List<CommentBean> commentInfos = new ArrayList<CommentBean>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getContent() 
				&& !resp.getPayload().getContent().isEmpty()) {
			
			CommentBean comment;
			for (GetTeamCommentResp.GetTeamComment.TeamComment dto : resp.getPayload().getContent()) {
				comment = new CommentBean();
				comment.setId(dto.getId());
				// commentUser takes the member name, while releaseUser and its head URL take the
				// comment author's fields.
				comment.setCommentUser(dto.getMemberName());
				comment.setContent(dto.getContent());
				// Release time uses DateUtil's timestamp description instead of the yyyy-MM-dd
				// pattern used for photos.
				comment.setReleaseTime(DateUtil.getDescriptionTimeFromTimestamp(dto.getCreateTime()));
				comment.setReleaseUser(dto.getName());
				comment.setReleaseHeadUrl(dto.getHeadUrl());
				
				comment.setGrade(dto.getFraction() + "");
				
				commentInfos.add(comment);
			}


		}
		
		return commentInfos;	
	}

	public static List<PhotoGroupBean> createDefaultPhotoGroups() {
		List<PhotoGroupBean> groups = new ArrayList<PhotoGroupBean>();
		
		PhotoGroupBean group ;
		for (int i = 0; i < 2; i++) {
			group = new PhotoGroupBean();
			group.setId(i);
			group.setName("三亚*两情相悦" + i);
			
			groups.add(group);
		}
		
		
		return groups;
	}

	/**
	 * Each product item becomes a group whose image is the product's cover URL and whose creation
	 * time is formatted as yyyy-MM-dd.
	 */
	public static List<PhotoGroupBean> photoGroupsFromProductItems(GetProductItemResp resp) {
		List<PhotoGroupBean> groups = new ArrayList<PhotoGroupBean>();
		
		if (null != resp && null != resp.getPayload() && null != resp.getPayload().getContent() 
				&& !resp.getPayload().getContent().isEmpty()) {
			
			PhotoGroupBean group ;
			for (GetProductItemResp.PayLoad.ProductItem dto : resp.getPayload().getContent()) {
				group = new PhotoGroupBean();
				group.setId(dto.getId());
				group.setName(dto.getName());
				group.setImgUrl(dto.getCoverUrl());
				group.setDescription(dto.getDescription());
				
				group.setCreateTime(DateUtil.convertDate(dto.getCreateTime(), "yyyy-MM-dd"));
				group.setWidth(dto.getWidth());
				group.setHeight(dto.getHeight());
				
				
				groups.add(group);
			}
		}
		
		return groups;
	}

}
