/*
 * Lists purchase records as fixed-size rows. bindItem casts each item to
 * PurchaseRecordList.DataListBean, and bindRecord fills in the name, order number, validity range,
 * amount paid and payment details. Amounts arrive as strings of hundredths, and the payment method
 * code picks the wording. Focus shows a frame, and a click opens PayWebActivity to renew the
 * product with buyType "1".
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.PayWebActivity;
import cn.braletor.ott.app.home.bean.PurchaseRecordList;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

import java.text.DecimalFormat;

public class PurchaseRecordAdapter extends BaseListAdapter {

    private Context context;
    /**
     * Design sizes are scaled by DimenUtils; PurchaseViewHolder's constructor applies them to
     * every row.
     */
    public int itemWidth = DimenUtils.scale(1428);
    public int itemHeight = DimenUtils.scale(132);

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        // The cast assumes every item is a DataListBean and every holder came from
        // buildViewHolder.
        bindRecord((PurchaseViewHolder)viewHolder,position,(PurchaseRecordList.DataListBean) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return   buildViewHolder(viewGroup,viewType);
    }

    public PurchaseRecordAdapter(Context context) {
        this.context = context;
    }

    protected void bindRecord(PurchaseViewHolder viewHolder,  int position, final PurchaseRecordList.DataListBean bean) {
        // Reset on each bind because method "100" hides it and holders are reused.
        viewHolder.renewView.setVisibility(View.VISIBLE);
        viewHolder.nameView.setText(bean.getProductName());
        viewHolder.orderNoView.setText(bean.getTradeNo());
        /* 有效期 从购买日到到期日 */
        viewHolder.validTimeView.setText(TimeFormatUtil.formatDate(bean.getPayTime()) + "至 \n" + TimeFormatUtil.formatDate(bean.getExpTime()));
        /* 不同支付类型的支付详情 */
        /* 1.获取有没有代金券支付 */
        /* 2.获取是不是卡密支付，如果是卡密支付支付详情为卡密支付，支付金额 为无 */
        /* 3.其他则分别是不同的支付类型 */
        int deductibleAmount = 0;
        // Each amount defaults to 0 and stays 0 when its string is missing or not an integer, so a
        // bad field counts as nothing paid.
        int paymentAmount = 0;
        int productPrice = 0;
        try {
            deductibleAmount = Integer.parseInt(bean.getDeductibleAmount());
        }
        catch (NumberFormatException e) {
        }
        try {
            paymentAmount = Integer.parseInt(bean.getPaymentAmount());
        }
        catch (NumberFormatException e) {
        }
        try {
            productPrice = Integer.parseInt(bean.getProductPrice());
        }
        catch (NumberFormatException e) {
        }

        try {
            // The paid figure is the smaller of the list price and voucher plus payment, in
            // hundredths: a price of 3000 with 400 + 2600 shows "30.00", while a price of 3000
            // with 0 + 2000 shows "20.00".
            if (productPrice > (deductibleAmount + paymentAmount)) {
                viewHolder.priceView.setText(new DecimalFormat("0.00").format((double)(deductibleAmount + paymentAmount) / 100));
            }
            else {
                viewHolder.priceView.setText(new DecimalFormat("0.00").format((double)productPrice / 100));
            }
        }
        catch (NumberFormatException e) {
            viewHolder.priceView.setText("-");
        }
        String payMethod = "";
        // Codes "0" to "3" and "5" only set payMethod for the block below; "4" and "100" write the
        // details themselves and leave payMethod empty, so that block is skipped.
        if ("0".equals(bean.getPayMethod())) {
            payMethod = "微信支付";
        }else if ("1".equals(bean.getPayMethod())) {
            payMethod = "支付宝";
        }else if ("2".equals(bean.getPayMethod())) {
            payMethod = "wap支付";
        }else if ("3".equals(bean.getPayMethod())) {
            payMethod = "快捷支付";
        }else if ("4".equals(bean.getPayMethod())) {
            viewHolder.payDetailsView.setText("卡密支付");
            // Card payments replace the computed price with "-".
            viewHolder.priceView.setText("-");
        }else if ("5".equals(bean.getPayMethod())) {
            payMethod = "代金券";
        }else if ("100".equals(bean.getPayMethod())) {
            viewHolder.payDetailsView.setText("赠送");
            // Code "100" keeps the computed price but hides the renew label.
            viewHolder.renewView.setVisibility(View.GONE);
        }else {
            viewHolder.payDetailsView.setText("-");
        }
        if (!TextUtils.isEmpty(payMethod)) {
            // Example: method "2" with payment 3050 and voucher 400 gives "wap支付  30.50" plus a
            // second line "代金券      4.00"; with a voucher of 0 only the first line appears, and
            // method "5" shows the voucher amount alone.
            if (deductibleAmount == 0) {
                viewHolder.payDetailsView.setText(payMethod + "  " + new DecimalFormat("0.00").format((double)paymentAmount / 100));
            }
            else {
                if ("代金券".equals(payMethod)) {
                    viewHolder.payDetailsView.setText(payMethod + "      " + new DecimalFormat("0.00").format((double)deductibleAmount / 100));
                }
                else {
                    viewHolder.payDetailsView.setText(payMethod + "  " + new DecimalFormat("0.00").format((double)paymentAmount / 100) + "\n代金券      " + new DecimalFormat("0.00").format((double)deductibleAmount / 100));
                }
            }
        }

        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The frame is visible only while the row has focus.
                viewHolder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PayWebActivity.class);
                Bundle bundle = new Bundle();
                // Always sends buyType "1", unlike the package cards in ContentAdapter, which
                // choose it by package type.
                bundle.putString("productId", bean.getProductId());
                bundle.putString("buyType", "1");
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });
    }

   public PurchaseViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent but not attached, so the row has RecyclerView.LayoutParams for
        // the constructor to resize.
        return new PurchaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_purchase_record, viewGroup, false));
    }

    class PurchaseViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;   //影视名：
        TextView priceView; //已支付：￥
        TextView validTimeView;  //有效期；
        TextView orderNoView;
        TextView payDetailsView; //支付详情: wap支付  ¥30.50 代金券 ￥4.00
        TextView renewView; //续费
        ImageView focusView;


        public PurchaseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_video_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            validTimeView = (TextView) itemView.findViewById(R.id.tv_alid_time);
            orderNoView = (TextView) itemView.findViewById(R.id.tv_order_number);
            payDetailsView = (TextView) itemView.findViewById(R.id.tv_pay_details);
            renewView = (TextView) itemView.findViewById(R.id.tv_renew);
            focusView = (ImageView) itemView.findViewById(R.id.focus);
            // Negative margins let the focus frame extend focusOffset pixels past each edge of the
            // row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)focusView.getLayoutParams();
            layoutParams.leftMargin = -BaseApplication.focusOffset;
            layoutParams.rightMargin = -BaseApplication.focusOffset;
            layoutParams.topMargin = -BaseApplication.focusOffset;
            layoutParams.bottomMargin = -BaseApplication.focusOffset;
            // The params object is changed in place to itemWidth by itemHeight, which this inner
            // class reads from the enclosing adapter.
            RecyclerView.LayoutParams rootLayoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            rootLayoutParams.width = itemWidth;
            rootLayoutParams.height = itemHeight;
        }
    }
}
