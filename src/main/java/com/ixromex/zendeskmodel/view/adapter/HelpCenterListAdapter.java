/*
 * Generic list for help-center categories, sections, articles and search results, each shown as
 * one text row.
 */
package com.ixromex.zendeskmodel.view.adapter;

import com.ixromex.zendeskmodel.R;

import zendesk.support.Article;
import zendesk.support.Category;
import zendesk.support.SearchArticle;
import zendesk.support.Section;

public class HelpCenterListAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    public HelpCenterListAdapter() {
        super(R.layout.item_help_center);
    }

    @Override
    void convert(BaseViewHolder holder, T item, int position) {
        String name; // 选项名
        if (item instanceof Category) { // 分类
            name = ((Category) item).getName();
        } else if (item instanceof Section) { // 部门
            name = ((Section) item).getName();
        } else if (item instanceof Article) { // 文章
            name = ((Article) item).getTitle();
        } else if (item instanceof SearchArticle) { // 搜索的文章
            name = ((SearchArticle) item).getArticle().getTitle();
        } else {
            throw new IllegalArgumentException("类型错误");
        }
        holder.setText(R.id.tv_item, name);
    }
}
