/*
 * Builds the feedback form screen, collecting subject, device, description, contact, optional sale
 * channel, product type and order number, plus up to MAX_IMAGE_COUNT picked images, and hands
 * submission to a presenter. The presenter is created in onCreateView and bound with setView. It
 * is started with init only after initView and setViewUp have found and wired the views, so its
 * later callbacks (showSaleChannel, setDevicesList, submitSuccess and others) can touch them.
 * Listeners on the required fields re-run isRequestFormValid to enable or disable the submit
 * button. Image state is kept in step in three places: the adapter's list, the presenter through
 * addImages and deleteImage, and the free-slot counter mImageCount.
 */
package com.ixromex.zendeskmodel.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.contract.FeedbackContract;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.model.IssueTypeModel;
import com.ixromex.zendeskmodel.present.FeedbackSubmitPresenterImpl;
import com.ixromex.zendeskmodel.util.Glide4Engine;
import com.ixromex.zendeskmodel.util.StringCase;
import com.ixromex.zendeskmodel.util.Utils;
import com.ixromex.zendeskmodel.view.LoadingDialog;
import com.ixromex.zendeskmodel.view.adapter.AddImageAdapter;
import com.ixromex.zendeskmodel.view.adapter.FeedbackSpinnerAdapter;
import com.ixromex.zendeskmodel.widget.OnTextChanged;
import com.ixromex.zendeskmodel.widget.spinner.EditSpinner;
import com.bravora.modulesrc.SrcStringManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import zendesk.support.TicketField;
import zendesk.support.TicketFieldOption;

public class FeedbackSubmitFragment extends Fragment implements FeedbackContract.FeedbackSubmitView {
  /**
   * Only used as the denominator of the counter text, e.g. 10 typed characters show "10/256".
   */
  private final int DESC_MAX_LENGHT = 256;
  private FeedbackContract.FeedbackSubmitPresenter mPresenter;

  private LoadingDialog mLoadingDialog;

  private Button mBtnSubmit;
  private LinearLayout mLlRecord;
  private ImageView mIvSubmit, mIvRecord;
  private TextView mTvSubmit, mTvRecord;

  private EditSpinner mSpinnerRequestType, mSpinnerContactType, mSpinnerSaleChannel, mSpinnerProductType,mEditSpinnerDevices;
  private FeedbackSpinnerAdapter mDeviceAdapter;
  private EditText mEtConnection, mEtDescription, mEtUserName, mEtOrderNo;
  private TextView mTvDescCount, mTvDevices, mTvContactTips, mTvSaleChannel, mTvProductType, mTvOrderNo;
  private RecyclerView mRvUploadImages;
  private AddImageAdapter mAddImageAdapter;

  private View.OnClickListener mOnClickListener;

  /**
   * Request code that onActivityResult matches to recognise the Matisse picker result.
   */
  private final int REQUEST_CODE_PICK_IMAGE = 10002;
  private final int MAX_IMAGE_COUNT = 5;
  /**
   * ARGB colours: themeColor marks the active submit tab label, normalColor the idle record tab
   * label.
   */
  private final int themeColor = 0xFF257AFF;
  private final int normalColor = 0xFF8A8A8F;
  /**
   * Image slots still free. It drops by the number picked, rises by one per removal, and caps
   * maxSelectable on the next picker launch. For example, picking 3 of 5 leaves 2, and deleting
   * one then gives 3.
   */
  private int mImageCount = MAX_IMAGE_COUNT;


  public static FeedbackSubmitFragment newInstance() {
    Bundle args = new Bundle();
    FeedbackSubmitFragment fragment = new FeedbackSubmitFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The presenter survives view recreation, created once per fragment instance but re-bound to
    // this view on every inflate.
    if (mPresenter == null) {
      mPresenter = new FeedbackSubmitPresenterImpl();
    }
    mPresenter.setView(this);
    return inflater.inflate(R.layout.fragment_feedback_submit, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initView must run first because setViewUp dereferences the view fields. Both must finish
    // before mPresenter.init so presenter callbacks find wired views.
    initView(view);
    setViewUp();
    mPresenter.init();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void setViewUp() {
    mBtnSubmit.setOnClickListener(v -> {
      mPresenter.submitFeedback();
    });

    // Record-tab taps are delegated to the host-supplied listener; with none set the tap does
    // nothing.
    mLlRecord.setOnClickListener(v -> {
      if (mOnClickListener != null) {
        mOnClickListener.onClick(v);
      }
    });

    mDeviceAdapter = new FeedbackSpinnerAdapter();
    // Starts disabled because the form is empty; the listeners below re-enable it once
    // isRequestFormValid passes.
    mBtnSubmit.setEnabled(false);

    mEtDescription.addTextChangedListener((OnTextChanged) s -> {
      mTvDescCount.setText(s.length() + "/" + DESC_MAX_LENGHT);
      mBtnSubmit.setEnabled(isRequestFormValid());
    });
    mEtConnection.addTextChangedListener((OnTextChanged) s -> mBtnSubmit.setEnabled(isRequestFormValid()));

    mSpinnerRequestType.setHint(getText(R.string.person_feedback_select_question_type))
            .setHintType(0)
            .setItemData(IssueTypeModel.getIssueTextList())
            .setOnItemClickListener((index, item) -> {
              // The device row is hidden only when the chosen subject text equals the suggestion
              // string; any other subject shows it.
              showHideDeviceNameItem(!TextUtils.equals(item, getString(R.string.Help_make_a_suggestion)));
              mBtnSubmit.setEnabled(isRequestFormValid());
            });

    mEditSpinnerDevices.setHint(getText(R.string.person_feedback_select_device_name_ID))
            .setHintType(1)
            .setTextWatcher((OnTextChanged) s -> mBtnSubmit.setEnabled(isRequestFormValid()));

    // Defaults to entry 0, which matches the index-0 hint that initView puts on the contact field
    // and tips label.
    mSpinnerContactType.setHintType(0)
            .setText(IssueTypeModel.getContactTextList().get(0))
            .setItemData(IssueTypeModel.getContactTextList())
            .setOnItemClickListener((index, item) -> {
              // Selecting a contact type only swaps the hints (0 email, 1 phone, any other index
              // an empty hint); typed contact text is kept and the form is not revalidated.
              mTvContactTips.setText(getAccentText(getContactHint(index)));
              mEtConnection.setHint(getContactHint(index));
            });


    //select image
    mRvUploadImages.setLayoutManager(new GridLayoutManager(requireContext(), 4));
    // Images lay out in a four-column grid, and the adapter gets the same MAX_IMAGE_COUNT cap as
    // the slot counter.
    mAddImageAdapter = new AddImageAdapter(MAX_IMAGE_COUNT, Utils.dp2px(requireContext(), 5), Utils.dp2px(requireContext(), 5),
            Utils.dp2px(requireContext(), 10), "1:1", R.drawable.ic_add_image);
    mRvUploadImages.setAdapter(mAddImageAdapter);
    mAddImageAdapter.setOnItemChildClickListener((view, position) -> {
      // Removal frees a slot, drops the item from the adapter list and tells the presenter the
      // same position, so both lists stay aligned by index.
      if (view.getId() == R.id.iv_close) {
        mImageCount++;
        mAddImageAdapter.getData().remove(position);
        mAddImageAdapter.notifyItemRemoved(position);
        // Rebinds from the removed position to one slot past the remaining data. For example, 4
        // images with position 1 removed leave 3, so 3 positions are rebound starting at 1.
        mAddImageAdapter.notifyItemRangeChanged(position, mAddImageAdapter.getData().size() + 1 - position);
        mPresenter.deleteImage(position);
      }
    });
    mAddImageAdapter.setOnItemClickListener((item, position) -> {
      // Only the add tile opens the picker. Limiting maxSelectable to mImageCount keeps picked
      // plus existing images within MAX_IMAGE_COUNT.
      if (mAddImageAdapter.isAddImage(position)) {
        // 添加照片
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))  //图片的类型
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(mImageCount)  //限制可选择的照片数
                .thumbnailScale(0.7f)
                .imageEngine(new Glide4Engine())
                .showPreview(true)
                .forResult(REQUEST_CODE_PICK_IMAGE);
      }
    });
  }

  /**
   * Label and spinner are toggled together, and the label's visibility alone decides whether a
   * change is needed.
   */
  private void showHideDeviceNameItem(boolean show) {
    if (show) {
      if (mTvDevices.getVisibility() != View.VISIBLE) {
        mTvDevices.setVisibility(View.VISIBLE);
        mEditSpinnerDevices.setVisibility(View.VISIBLE);
      }
    } else {
      if (mTvDevices.getVisibility() != View.GONE) {
        mTvDevices.setVisibility(View.GONE);
        mEditSpinnerDevices.setVisibility(View.GONE);
      }
    }
  }

  private void initView(View view) {
    mBtnSubmit = view.findViewById(R.id.btn_submit);
    mEtConnection = view.findViewById(R.id.et_contact);
    mEtDescription = view.findViewById(R.id.et_description);
    mEtUserName = view.findViewById(R.id.et_username);
    mLlRecord = view.findViewById(R.id.ll_record);
    mTvRecord = view.findViewById(R.id.tv_record);
    mIvRecord = view.findViewById(R.id.iv_record);
    mIvSubmit = view.findViewById(R.id.iv_submit);
    mTvSubmit = view.findViewById(R.id.tv_submit);
    mSpinnerContactType = view.findViewById(R.id.spinner_contact);
    mSpinnerRequestType = view.findViewById(R.id.spinner_request_type);
    mTvDescCount = view.findViewById(R.id.tv_desc_count);
    mEditSpinnerDevices = view.findViewById(R.id.editSpinner_device_name);
    mTvDevices = view.findViewById(R.id.tv_device_name);
    mRvUploadImages = view.findViewById(R.id.rv_upload_image);
    mTvContactTips = view.findViewById(R.id.tv_contact_tips);
    mTvSaleChannel = view.findViewById(R.id.tv_sale_channels_tips);
    mSpinnerSaleChannel = view.findViewById(R.id.spinner_sale_channel);
    mTvProductType = view.findViewById(R.id.tv_product_type_tips);
    mSpinnerProductType = view.findViewById(R.id.spinner_product_type);
    mTvOrderNo = view.findViewById(R.id.tv_order_no_tips);
    mEtOrderNo = view.findViewById(R.id.et_order_no);

    // Styles the submit tab as active and the record tab as idle.
    mTvSubmit.setTextColor(themeColor);
    mIvSubmit.setBackgroundResource(R.drawable.want_feedback_click_icon);
    mTvRecord.setTextColor(normalColor);
    mIvRecord.setBackgroundResource(R.drawable.feedback_record_normal_icon);

    //Mandatory symbol *
    ((TextView) view.findViewById(R.id.tv_subject_tips)).setText(getAccentText(getString(R.string.person_feedback_promble_type)));
    ((TextView) view.findViewById(R.id.tv_desc_tips)).setText(getAccentText(getString(R.string.person_feedback_problem_description)));
    ((TextView) view.findViewById(R.id.tv_contact_type_tips)).setText(getAccentText(getString(R.string.appealsContact)));
    // Index 0 matches the contact spinner's default entry set in setViewUp.
    mTvContactTips.setText(getAccentText(getContactHint(0)));
    mEtConnection.setHint(getContactHint(0));

    ((TextView) view.findViewById(R.id.tv_support_info)).setText(ZendeskInfoHelper.getInstance().getSupportInfo());
  }

  @Override
  public String getSubject() {
    return mSpinnerRequestType.getText();
  }

  @Override
  public String getDeviceName() {
    return mEditSpinnerDevices.getText();
  }


  @Override
  public String getDescription() {
    // Trimmed, so whitespace-only text counts as empty toward the two-character minimum in
    // isRequestFormValid.
    return mEtDescription.getText().toString().trim();
  }

  @Override
  public String getUserName() {
    return mEtUserName.getText().toString();
  }

  @Override
  public int getContactType() {
    // The position follows the order of IssueTypeModel.getContactTextList, which also drives
    // getContactHint.
    return mSpinnerContactType.getSelectedPosition();
  }

  @Override
  public String getContact() {
    // Not trimmed, so whitespace-only text passes the non-empty check in isRequestFormValid.
    return mEtConnection.getText().toString();
  }

  @Override
  public int getSaleChannelIndex() {
    return mSpinnerSaleChannel.getSelectedPosition();
  }

  @Override
  public int getProductTypeIndex() {
    return mSpinnerProductType.getSelectedPosition();
  }

  @Override
  public String getOrderNo() {
    return mEtOrderNo.getText().toString().trim();
  }

  @Override
  public void submitSuccess() {
    // After the toast and dismissing the dialog, the host listener is invoked with mLlRecord, as
    // if the user had tapped the record entry.
    Toast.makeText(getContext(), getString(R.string.cloud_help_submit_success), Toast.LENGTH_SHORT).show();
    dismissLoading();
    if (mOnClickListener != null) {
      mOnClickListener.onClick(mLlRecord);
    }
  }

  @Override
  public void submitFail(String msg) {
    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    dismissLoading();
  }

  @Override
  public void showLoading() {
    // The dialog is created lazily on first use and reused afterwards.
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog(requireContext());
    }
    mLoadingDialog.show();
  }

  @Override
  public void setDevicesList(List<String> deviceList) {
    // mDeviceAdapter is created in setViewUp, so items are only applied once view setup has run.
    // An empty list hides the dropdown arrow.
    if (mDeviceAdapter != null) {
      mEditSpinnerDevices.setItemData(deviceList);
      if (deviceList.isEmpty()) {
        mEditSpinnerDevices.setArrowVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void showTips(int type, String tips) {
    // Only type 0 produces a toast; every other type is ignored.
    if (type == 0) {
      Toast.makeText(requireContext(), tips, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void showProductType(TicketField ticketField) {
    mTvProductType.setVisibility(View.VISIBLE);
    mSpinnerProductType.setVisibility(View.VISIBLE);
    mTvProductType.setText(StringCase.toUpperCase(0, getString(SrcStringManager.SRC_help_product_type)));

    // Option names are added in field order, so the spinner position returned by
    // getProductTypeIndex indexes getTicketFieldOptions directly.
    List<String> list = new ArrayList<>();
    for (TicketFieldOption ticketFieldOption : ticketField.getTicketFieldOptions()) {
      list.add(ticketFieldOption.getName());
    }
    mSpinnerProductType.setHint(StringCase.toUpperCase(0, getString(SrcStringManager.SRC_help_select_product_type)))
            .setHintType(0)
            .setItemData(list)
            .setOnItemClickListener((index, item) -> {
              ticketField.getTicketFieldOptions().get(index).getValue();
            });
  }

  @Override
  public void showSaleChannel(TicketField ticketField) {
    mTvSaleChannel.setVisibility(View.VISIBLE);
    mSpinnerSaleChannel.setVisibility(View.VISIBLE);
    // Unlike product type, the sale channel label carries the red asterisk. Once the spinner is
    // visible, isRequestFormValid requires its text to be non-empty.
    mTvSaleChannel.setText(getAccentText(getString(SrcStringManager.SRC_help_Purchase_platform)));
    List<String> list = new ArrayList<>();
    for (TicketFieldOption ticketFieldOption : ticketField.getTicketFieldOptions()) {
      list.add(ticketFieldOption.getName());
    }
    mSpinnerSaleChannel.setHintType(0)
            .setHint(StringCase.toUpperCase(0, getString(SrcStringManager.SRC_help_select_product_platform)))
            .setItemData(list)
            .setOnItemClickListener((index, item) -> {
              mBtnSubmit.setEnabled(isRequestFormValid());
            });
  }

  @Override
  public void showOrderNo(TicketField ticketField) {
    // The order number gets no asterisk and is not part of isRequestFormValid.
    mTvOrderNo.setVisibility(View.VISIBLE);
    mEtOrderNo.setVisibility(View.VISIBLE);
    mTvOrderNo.setText(StringCase.toUpperCase(0, getString(SrcStringManager.SRC_help_Order_number)));
    mEtOrderNo.setHint(StringCase.toUpperCase(0, getString(SrcStringManager.SRC_help_Order_enter_number)));
  }

  @Override
  public void dismissLoading() {
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
  }

  @Override
  public boolean isActive() {
    return isAdded() && !isDetached();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The presenter is told the view is gone; the instance is kept and re-bound in the next
    // onCreateView.
    mPresenter.onDestroy();
  }

  private boolean isRequestFormValid() {
    // Returns false when no view exists, e.g. before onViewCreated or after onDestroyView.
    View view = getView();
    if (view == null) {
      return false;
    }
    // Example: subject chosen, description " ok " (trimmed to 2 chars) and contact "a" pass when
    // the sale channel is hidden. If the sale channel is visible with empty text, the result is
    // false.
    return !TextUtils.isEmpty(getSubject())
            && getDescription().length() >= 2
            && !TextUtils.isEmpty(getContact())
            && (mSpinnerSaleChannel.getVisibility() != View.VISIBLE || !mSpinnerSaleChannel.getText().isEmpty());
  }

  /**
   * The same listener serves record-tab taps and the post-success switch in submitSuccess.
   */
  public void setOnClickListener(View.OnClickListener onClickListener) {
    mOnClickListener = onClickListener;
  }

  //-----------------------SpannableString-----------------------

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and other request codes are ignored.
    if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
      List<Uri> imgUri = Matisse.obtainResult(data);
      // The counter, presenter and adapter all get the same picked list, so their indexes line up.
      // For example, 5 free slots and 2 picks leave 3.
      mImageCount -= imgUri.size();
      mPresenter.addImages(imgUri);
      mAddImageAdapter.addData(imgUri);
    }
  }

  private CharSequence getAccentText(String text, boolean isUpper) {
    if (isUpper)
      text = StringCase.toUpperCase(0, text);
    // Two spaces and an asterisk are appended, and only the final character is coloured red. For
    // example, "Email" becomes "Email  *" (length 8) with the span covering index 7 to 8.
    SpannableString spanString = new SpannableString(text + "  *");
    ForegroundColorSpan span = new ForegroundColorSpan(0xFFff0000);
    spanString.setSpan(span, spanString.length() - 1, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spanString;
  }

  private CharSequence getAccentText(String text) {
    // Required-field labels default to passing through StringCase.toUpperCase(0, ...).
    return getAccentText(text, true);
  }


  /**
   * Maps the contact spinner index to its hint: 0 email and 1 phone; any other index falls back to
   * an empty string before case conversion.
   */
  private String getContactHint(int index) {
    String hint;
    switch (index) {
      case 0:
        hint = getString(R.string.Help_enter_email_address);
        break;
      case 1:
        hint = getString(R.string.person_feedback_fill_phone_number);
        break;
      default:
        hint = "";
        break;
    }
    return StringCase.toUpperCase(0, hint);
  }
}
