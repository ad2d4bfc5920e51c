/*
 * Wraps one home-list row as an itemType plus a HomeBean or a Recommend, whichever its factory
 * filled. It reports a fixed span and a layout id derived from the type through the interface it
 * overrides.
 */
package com.zenrevex.ipai.main.home;

import com.zenrevex.ipai.main.bean.HomeBean;
import com.zenrevex.ipai.main.bean.Recommend;

public class HomeItem implements com.a.a.b.MultiTypeItem {
 
	private int itemType;
    /**文本内容*/
    private String label;
    
    private HomeBean homeBean;
    private Recommend recommend;
    

    public void setLabel(String label) {
		this.label = label;
	}

	public HomeBean getHomeBean() {
		return homeBean;
	}

	public void setHomeBean(HomeBean homeBean) {
		this.homeBean = homeBean;
	}

	public Recommend getRecommend() {
		return recommend;
	}

	public void setRecommend(Recommend recommend) {
		this.recommend = recommend;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemType() {
		return itemType;
	}

	@Override
	public int getSpanSize() { // 占用的空间大小
        // Constant 5 for every row, whatever its type.
        return 5;
    }
 
	@Override
	public int getLayoutType() { // 布局类型，与条目类型对应
        // Types 1 to 6 map to the same layout id. Type 0 and any other value fall to 0, so parter
        // rows and unknown types share layout 0.
        int layoutId = 0;
        switch (this.itemType) {
        case 1:
            layoutId = 1;//push announce
            break;
        case 2:
            layoutId = 2;//recomend product
            break;
        case 3:
            layoutId = 3;//calc price
            break;
        case 4:
            layoutId = 4;//product
            break;
        case 5:
            layoutId = 5;//route
            break;
        case 6:
            layoutId = 6;//scenic
            break;
        default:
            break;
        }
        
        return layoutId;
    }
}
