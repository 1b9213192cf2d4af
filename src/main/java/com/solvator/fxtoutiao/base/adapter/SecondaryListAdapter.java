/*
 * Flattens headers and groups into RecyclerView rows: first every header item in order, then for
 * each group its row followed by its sub items when expanded. getItemCount sums that order and
 * locate walks it to turn a position into a type and indices, so both need expanded to hold one
 * flag per group, which setGroupAndHeaderData keeps by rebuilding it. Tapping a group row flips
 * its flag and notifies only the insertion or removal of its sub rows.
 */
package com.solvator.fxtoutiao.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表：先是表头行（HeaderData 的各项），再是各组；组行点击展开或收起其子项。
 * 组初始为收起；每次设置数据都重置展开状态。
 */
public abstract class SecondaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three values are both view types and the type slot of locate's result; -1 marks a
     * position outside the rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_SUB = 2;

    private List<? extends GroupData> groups = new ArrayList<>();
    private List<? extends HeaderData> headers = new ArrayList<>();
    /**
     * One flag per group, by index; rebuilt only by setGroupAndHeaderData.
     */
    private final List<Boolean> expanded = new ArrayList<>();

    /**
     * 一组：组项与其子项
     */
    public static class GroupData<G, S> {
        private G groupItem;
        private List<S> subItems;

        public GroupData(G groupItem, List<S> subItems) {
            this.groupItem = groupItem;
            this.subItems = subItems;
        }

        public G getGroupItem() {
            return groupItem;
        }

        public List<S> getSubItems() {
            return subItems;
        }
    }

    /**
     * 表头：组前面的一串行
     */
    public static class HeaderData<T> {
        private List<T> items;

        public HeaderData(List<T> items) {
            this.items = items;
        }

        public List<T> getItems() {
            return items;
        }
    }

    public void setGroupData(List<? extends GroupData> groupData) {
        // Keeps the current headers, but every group is collapsed again.
        setGroupAndHeaderData(groupData, headers);
    }

    public void setGroupAndHeaderData(List<? extends GroupData> groupData, List<? extends HeaderData> headerData) {
        // Null becomes an empty list, so the counting loops never meet null.
        groups = groupData == null ? new ArrayList<GroupData>() : groupData;
        headers = headerData == null ? new ArrayList<HeaderData>() : headerData;
        expanded.clear();
        for (int i = 0; i < groups.size(); i++) {
            expanded.add(false);
        }
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateSubItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public abstract void onBindSubItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    /**
     * headerItemPosition 是表头各项连起来的序号
     */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerItemPosition);

    /**
     * 额外行的绑定；本类不生成额外行
     */
    public abstract void onBindExtraViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 组行被点击，isExpand 为点击前的状态；绑定组行时也调用（isExpand 取当前状态之反）
     */
    public abstract void onGroupExpand(Boolean isExpand, Object holder, int groupPosition);

    public abstract void onSubItemClick(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int count = headerCount();
        for (int i = 0; i < groups.size(); i++) {
            // Headers of 2 and 1 items, then a group with 4 subs expanded and a group with 2
            // collapsed: 3 + (1 + 4) + (1 + 0) = 9.
            count += 1 + (expanded.get(i) ? subCount(i) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent);
        }
        if (viewType == TYPE_GROUP) {
            final RecyclerView.ViewHolder holder = onCreateGroupViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's position at the time of the tap, since rows shift when
                    // groups above open; NO_POSITION (-1) gives type -1 and the tap is ignored.
                    int[] at = locate(holder.getAdapterPosition());
                    if (at[0] == TYPE_GROUP) {
                        toggle(holder, at[1]);
                    }
                }
            });
            return holder;
        }
        final RecyclerView.ViewHolder holder = onCreateSubItemViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] at = locate(holder.getAdapterPosition());
                if (at[0] == TYPE_SUB) {
                    onSubItemClick(holder, at[1], at[2]);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[1]);
        } else if (at[0] == TYPE_GROUP) {
            onBindGroupViewHolder(holder, at[1]);
            // a reused row shows its group's state, as a tap that led to it would have
            onGroupExpand(!expanded.get(at[1]), holder, at[1]);
        } else {
            onBindSubItemViewHolder(holder, at[1], at[2]);
        }
    }

    private void toggle(RecyclerView.ViewHolder holder, int groupPosition) {
        boolean wasExpanded = expanded.get(groupPosition);
        // The callback gets the old state before the flag flips.
        onGroupExpand(wasExpanded, holder, groupPosition);
        expanded.set(groupPosition, !wasExpanded);
        int first = holder.getAdapterPosition() + 1;
        if (wasExpanded) {
            // Sub rows sit right after the group row: a group at position 5 with 3 subs removes or
            // inserts rows 6 to 8; the count doesn't depend on the flag.
            notifyItemRangeRemoved(first, subCount(groupPosition));
        } else {
            notifyItemRangeInserted(first, subCount(groupPosition));
        }
    }

    /**
     * 行 → {类型, 表头项序号或组序号, 子项序号}
     */
    private int[] locate(int position) {
        int headerCount = headerCount();
        // Covers NO_POSITION from a holder no longer in the list.
        if (position < 0) {
            return new int[]{-1, -1, -1};
        }
        if (position < headerCount) {
            return new int[]{TYPE_HEADER, position, -1};
        }
        // With 3 header items and group 0 holding 4 expanded subs: position 3 is group 0; position
        // 5 leaves rest 1, which is below 4, so sub (0, 1); position 8 leaves 4 after the group
        // row, then 0, so group 1.
        int rest = position - headerCount;
        for (int i = 0; i < groups.size(); i++) {
            if (rest == 0) {
                return new int[]{TYPE_GROUP, i, -1};
            }
            rest--;
            int subs = expanded.get(i) ? subCount(i) : 0;
            if (rest < subs) {
                return new int[]{TYPE_SUB, i, rest};
            }
            rest -= subs;
        }
        return new int[]{-1, -1, -1};
    }

    private int headerCount() {
        int count = 0;
        for (HeaderData header : headers) {
            // A header with a null item list adds no rows.
            count += header.getItems() == null ? 0 : header.getItems().size();
        }
        return count;
    }

    private int subCount(int groupPosition) {
        List subItems = groups.get(groupPosition).getSubItems();
        // A group with null sub items has none to show.
        return subItems == null ? 0 : subItems.size();
    }
}
