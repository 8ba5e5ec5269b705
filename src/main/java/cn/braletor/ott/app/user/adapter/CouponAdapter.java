/*
 * Binds a list of VouchersBean coupons into fixed-size RecyclerView cards. Each holder made by
 * onCreateViewHolder is sized to itemWidth by itemHeight, and its focus frame is pushed outward by
 * BaseApplication.focusOffset. bindItem then fills in the name, price, expiry and description. It
 * also installs a focus listener that shows the focus frame and the second description only while
 * the card holds focus.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.entity.VouchersBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

import java.text.DecimalFormat;

/**
 * 优惠券
 *
 */
public class CouponAdapter extends BaseListAdapter<VouchersBean, CouponAdapter.CouponViewHolder> {

    /**
     * Kept from the constructor but not read by the binding code, which inflates from the parent's
     * context.
     */
    private Context context;
    /**
     * Card size in scaled pixels. Each CouponViewHolder constructor reads it, so a change only
     * affects holders created afterwards.
     */
    public int itemWidth = DimenUtils.scale(656);
    public int itemHeight =DimenUtils.scale(310);

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public CouponViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_coupon, parent, false));
    }


    @Override
    protected void bindItem(final CouponAdapter.CouponViewHolder holder, int position, final VouchersBean item) {

        holder.nameView.setText(item.getVoucherName());
        try {
            // voucherMoney is an integer count of hundredths: "1999" becomes 19.99 and prints as
            // "19.99", and "5" prints as "0.05". A non-numeric value throws, and the price text is
            // left unchanged.
            holder.priceView.setText(new DecimalFormat("0.00").format(Integer.parseInt(item.getVoucherMoney()) / 100.0));
        } catch (NumberFormatException e) {
        }
        holder.validTimeView.setText("有效期至" + item.getExpTime());
        holder.instructionView.setText(item.getVoucherDesc());
        holder.instruction2View.setText(item.getVoucherDesc());
        // Each bind replaces the previous listener, so a recycled holder reacts only for the item
        // it currently shows.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                holder.instruction2View.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Non-static inner class, so its constructor can read the adapter's itemWidth and itemHeight.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, priceView, validTimeView, instructionView, instruction2View;
        ImageView poster;
        ImageView focusView;

        public CouponViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            priceView = (TextView) view.findViewById(R.id.tv_pric);
            validTimeView = (TextView) view.findViewById(R.id.tv_alid_time);
            instructionView = (TextView) view.findViewById(R.id.tv_instruction);
            instruction2View = (TextView) view.findViewById(R.id.tv_instruction2);
            poster = (ImageView) view.findViewById(R.id.iv_pic);
            focusView = (ImageView) view.findViewById(R.id.focus);

            // Negative margins let the focus frame extend focusOffset pixels past each edge of the
            // card. The cast requires the frame's parent in ly_item_coupon to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            layoutParams.leftMargin = - BaseApplication.focusOffset;
            layoutParams.rightMargin = - BaseApplication.focusOffset;
            layoutParams.topMargin = - BaseApplication.focusOffset;
            layoutParams.bottomMargin = - BaseApplication.focusOffset;
            // The cast relies on the root having been inflated against the RecyclerView parent in
            // createItemViewHolder. Its width and height are then overwritten with the fixed card
            // size.
            RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParam.width = itemWidth;
            layoutParam.height = itemHeight;
        }
    }

    /**
     * Delegates to createItemViewHolder; viewType is passed through, but every type gets the same
     * layout.
     */
    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

}
