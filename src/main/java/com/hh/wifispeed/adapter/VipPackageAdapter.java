/*
 * Renders membership packages through BaseQuickAdapter, which calls convert for each row. A row
 * shows the description, today's price and a struck-through original price, both prices divided by
 * 100 and formatted. Row 0 is treated specially, and every other row also gets a per-day price.
 * selectedPosition marks one row as chosen, which highlights its background and text views.
 */
package com.hh.wifispeed.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.bean.VipPackageBean;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.AmountUtils;
import com.hh.wifispeed.utils.AssetUtils;

import java.util.List;

public class VipPackageAdapter extends BaseQuickAdapter<VipPackageBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first package is chosen before the user taps; setSelectedPosition
     * redraws all rows to move the highlight.
     */
    public int selectedPosition = 0;

    public VipPackageAdapter(List<VipPackageBean> beans) {
        super(R.layout.listitem_vip_package, beans);
    }

    @Override
    public void convert(BaseViewHolder holder, VipPackageBean bean) {
        holder.setText(R.id.tv_name,  bean.getMemDesc());
        holder.setText(R.id.tv_money, AssetUtils.formatAmount(AmountUtils.divide(bean.getTodayPrice(), 100D)));
        holder.setText(R.id.tv_original, "￥" + AssetUtils.formatAmount(AmountUtils.divide(bean.getOriginalPrice(), 100D)));
        TextView tvOriginal = holder.getView(R.id.tv_original);
        tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The first row shows tv_time and tv_tip and hides tv_day, and every other row does the
        // reverse.
        holder.setVisible(R.id.tv_time,holder.getLayoutPosition() == 0);
        holder.setVisible(R.id.tv_day,holder.getLayoutPosition() != 0);
        holder.setVisible(R.id.img_bg, selectedPosition == holder.getLayoutPosition());
        holder.setVisible(R.id.tv_tip, holder.getLayoutPosition() == 0);
        if(holder.getLayoutPosition() != 0){
            double day = 0;
            // The divisor comes from the first keyword found, checked in this order, so a
            // description holding both 试用 and 月 uses 300. A today price of 3000 with a 月
            // description is divided by 3000. A description with none of the keywords leaves day
            // at 0.
            if(bean.getMemDesc().contains("试用")){
                day = AmountUtils.divide(bean.getTodayPrice(), 300D);
            }else if(bean.getMemDesc().contains("月")){
                day = AmountUtils.divide(bean.getTodayPrice(), 3000D);
            }else if(bean.getMemDesc().contains("季")){
                day = AmountUtils.divide(bean.getTodayPrice(), 9000D);
            }else if(bean.getMemDesc().contains("年")){
                day = AmountUtils.divide(bean.getTodayPrice(), 36500D);
            }
            holder.setText(R.id.tv_day, day + "元/天");
        }

        holder.getView(R.id.tv_name).setSelected(selectedPosition == holder.getLayoutPosition());
        holder.getView(R.id.tv_money).setSelected(selectedPosition == holder.getLayoutPosition());
        holder.getView(R.id.tv_unit).setSelected(selectedPosition == holder.getLayoutPosition());
        holder.getView(R.id.selectView).setSelected(selectedPosition == holder.getLayoutPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
