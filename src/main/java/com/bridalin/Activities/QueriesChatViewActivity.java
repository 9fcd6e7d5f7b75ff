/*
 * Shows one support ticket's conversation, or composes the first message of a new ticket, as a
 * chat-style list above a typing area. onCreate reads the ticket details from the launching
 * intent, sets the typing area's mode from the ticket status, and loads history through fillData;
 * on success, setRecyclerData turns the server messages into text and image rows in
 * mConversationArray. Sending goes to addNewTicket when ticketId is empty and to
 * addMessageToConversation otherwise; both append the sent text locally only after the server
 * replies 200. Attachments pass a permission check before CameraActivity opens, and
 * onActivityResult appends what it returns. Closed-ticket rating mode is detected by the closed
 * status plus a non-focusable input, and showCustomOptionDialog leaves that mode either as a fresh
 * ticket or as a reply on the same one.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bridalin.Adapter.QueryChatViewListAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.DatabaseHandler.FeedbackDbHandler;
import com.bridalin.Dialog.RMLCustomDialog;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.RMLDialogCallBack;
import com.bridalin.Pojo.Inbox.ConversationInfoset;
import com.bridalin.Pojo.Inbox.conversationData;
import com.bridalin.Pojo.Inbox.newTicketData;
import com.bridalin.fontClasses.MyTextView;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.WriteToUsServerCallWrapper;
import com.bridalin.widget.SquareImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and input, through onClick, and as the adapter's
 * row-tap callback, through onItemClick.
 */
public class QueriesChatViewActivity extends BaseAppCompatActivity implements View.OnClickListener, QueryChatViewListAdapter.onItemClickListener {
	public static final String TAG = QueriesChatViewActivity.class.getSimpleName();
	/**
	 * Request code shared by every permission request here and matched in
	 * onRequestPermissionsResult; the camera screen uses the separate request code 1.
	 */
	private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
	private FloatingActionButton fabDisLike, fabLike;
	private Button mBtnSendMessage, mBtnCamera;
	/**
	 * Same instance as this, kept as a field so anonymous listeners and callbacks can pass it as
	 * the context.
	 */
	private QueriesChatViewActivity mActivity;
	private QueryChatViewListAdapter mAdapter;
	private TextView mTxtNewChatInfo;
	private EditText mTxtChatMessage;
	private RecyclerView mRecyclerChatList;
	private String strTypeMessage;
	private String strNewInfoMessage;
	private String strNewNoteMessage;
	private String strNewTicket;
	private String strTitle;
	private String strMnuAttachment;
	private String strDlgPositive;
	private String strDlgNegative;
	private String dialogText;
	/**
	 * Rows shown by the list, handed to the adapter in initUi; every change here is followed by
	 * notifyDataSetChanged. setRecyclerData and addDataToList only append, so callers that reload
	 * (refreshScreen and the dialog's new-ticket choice) clear it first.
	 */
	private ArrayList<ConversationInfoset> mConversationArray = new ArrayList<>();
	/**
	 * Empty or null means no ticket exists yet: onResume then shows the new-ticket title, and
	 * sending creates a ticket instead of replying. It is set from the intent, from the new-ticket
	 * response, or from the camera result.
	 */
	private String ticketId;
	private String userId;
	private String complaint;
	private String createdOn;
	/**
	 * Integer status from the intent, held as text and compared with the closed constant as a
	 * string; it becomes "0" when the extra is missing.
	 */
	private String ticketStatus;
	private String mobileNo;
	/**
	 * Joined with regex2, this finds the first square-bracketed group in a message, which
	 * setRecyclerData reads as a comma-separated list of image URLs.
	 */
	private String regex1 = ".*?"; /* Non-greedy match on filler */
	private String regex2 = "(\\[.*?\\])"; /* Square Braces 1 */
	/**
	 * Passed unchanged as the ticket type when a new ticket is created; it is null if the intent
	 * lacks the extra.
	 */
	private String ticketType = "";
	/**
	 * Title and description from the timeline card, built in initTimelineCard. They are prepended
	 * to the first message of a new ticket and passed to the camera screen, and stay empty on the
	 * Ask Expert path.
	 */
	private String activityDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queries_chat_view);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mActivity = QueriesChatViewActivity.this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.app_toolbar_color)));
		}
		// Runs before initUi because initUi writes strNewInfoMessage into the info text, and
		// before the typing-area setup below, which uses the localized hints.
		setLanguageSpecificData();
		initUi();
		initTimelineCard();
		ticketId = getIntent().getStringExtra(AppConstants.TICKET_ID);
		userId = getIntent().getStringExtra(AppConstants.TICKET_USER_ID);
		complaint = getIntent().getStringExtra(AppConstants.COMPLAINT);
		createdOn = getIntent().getStringExtra(AppConstants.TICKET_CREATED_ON);
		ticketStatus = String.valueOf(getIntent().getIntExtra(AppConstants.TICKET_STATUS, 0));
		mobileNo = getIntent().getStringExtra(AppConstants.MOBILE_NO);
		ticketType = getIntent().getStringExtra("ticketType");

        // TICKET_STATE must be present in the intent, since its value is compared directly.
        // "createNewTicket" skips both the status check and the history load, leaving an empty
        // screen ready for typing.
        if (!getIntent().getStringExtra(AppConstants.TICKET_STATE).equalsIgnoreCase("createNewTicket")) {
            // Status 5 puts the input in a non-focusable note mode with the camera hidden and the
            // like/dislike buttons shown, so the closed ticket's answer can be rated.
            // Elsewhere, status 5 together with a non-focusable input is the test that routes taps
            // to showCustomOptionDialog.
            if (ticketStatus.equals(String.valueOf(AppConstants.TICKET_CLOSED))) {
                setParameterToTypingArea(true, false, 1.0f,
                        false, View.VISIBLE, View.VISIBLE, View.GONE, strNewNoteMessage);
            } else {

                setParameterToTypingArea(true, true, 1.0f,
                        true, View.GONE, View.GONE, View.VISIBLE, strTypeMessage);
            }

            // History loads only for an existing ticket and only when online; offline, the list
            // stays empty until the refresh menu item is used.
            if (CommonMessage.isInternetOn(mActivity)) {
                fillData(true, ticketId);
            } else {
                CommonMessage.noInternetConnection_Message(mActivity, Profile.getInstance().getLanguageId());
            }
        } else {
            setParameterToTypingArea(true, true, 1.0f,
                    true, View.GONE, View.GONE, View.VISIBLE, strTypeMessage);
        }


        // setRecyclerData scrolls again after it adds rows; this call covers the rows that exist
        // now.
        scrollToBottom();
    }

	private void initUi() {
		mTxtChatMessage = findViewById(R.id.txtChatMessage);
		mBtnSendMessage = findViewById(R.id.btnSendMessage);
		mBtnCamera = findViewById(R.id.btnCamera);
		mRecyclerChatList = findViewById(R.id.RecyclerChatList);
		fabDisLike = findViewById(R.id.fabDisLike);
		fabLike = findViewById(R.id.fabLike);
		mTxtNewChatInfo = findViewById(R.id.txtNewChatInfo);

		// Starts in attachment mode: the camera button is shown and send is hidden until the
		// watcher below sees typed text.
		mBtnCamera.setVisibility(View.VISIBLE);
		mBtnSendMessage.setVisibility(View.INVISIBLE);

		if (mTxtNewChatInfo != null) {
			mTxtNewChatInfo.setText(strNewInfoMessage);
		}

		mBtnCamera.setOnClickListener(this);
		mBtnSendMessage.setOnClickListener(this);
		fabDisLike.setOnClickListener(this);
		fabLike.setOnClickListener(this);
		mTxtChatMessage.setOnClickListener(this);
		mTxtChatMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			/*
			 * check, if the length of input field is zero,it shows attachment button else send button.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// afterTextChanged always shows the send button at once; once the field is empty
				// this 200 ms post runs later and overrides it, switching back to the camera button.
				if (s.length() == 0) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							mBtnCamera.setVisibility(View.VISIBLE);
							mBtnSendMessage.setVisibility(View.INVISIBLE);
						}
					}, 200);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				mBtnCamera.setVisibility(View.INVISIBLE);
				mBtnSendMessage.setVisibility(View.VISIBLE);
			}
		});

		mAdapter = new QueryChatViewListAdapter(mActivity, mActivity, mConversationArray);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
		// Stacking from the end anchors a short conversation at the bottom of the list, as in a
		// chat.
		mLayoutManager.setStackFromEnd(true);
		mRecyclerChatList.setLayoutManager(mLayoutManager);
		mRecyclerChatList.setItemAnimator(new DefaultItemAnimator());
		mAdapter.setOnItemClickListener(this);
		mRecyclerChatList.setAdapter(mAdapter);
		mRecyclerChatList.setNestedScrollingEnabled(false);

		if (mRecyclerChatList.getAdapter() != null) {
			mRecyclerChatList.scrollToPosition(mAdapter.getItemCount() - 1);
		}

	}

	/*
	 * This card shows the activity title, description
	 * and this card will not display on AskExpert page.
	 */
	private void initTimelineCard() {
        RelativeLayout layoutTimelineCard = findViewById(R.id.layoutTimelineCard);
		Bundle args = getIntent().getExtras();
		if (args != null) {
			// A missing AskExpertTile extra reads as false, so the card is shown by default.
			boolean isAskExpert = args.getBoolean("AskExpertTile");
			if (isAskExpert) {
				layoutTimelineCard.setVisibility(View.GONE);
			} else {
				SquareImageView imgItemIcon = findViewById(R.id.imgItemIcon);
				MyTextView txtItemTitle = findViewById(R.id.txtItemTitle);
				MyTextView txtItemDescription = findViewById(R.id.txtItemDescription);
				layoutTimelineCard.setVisibility(View.VISIBLE);
				String mTitle = args.getString("title");
				if (!StringUtils.isEmpty(mTitle)) {
					txtItemTitle.setText(mTitle);
					// For title "Watering" and description "Twice a week", activityDesc becomes
					// "Watering\nTwice a week\n\n", so the user's text starts a new paragraph when
					// it is prepended. With only a description, activityDesc holds just that
					// description and its two line breaks.
					activityDesc = mTitle + "\n";
				}
				String mDescription = args.getString("description");
				if (!StringUtils.isEmpty(mDescription)) {
					txtItemDescription.setText(mDescription);
					activityDesc += mDescription + "\n\n";
				}
				String mImageUrl = args.getString("imageUrl");
				if (!StringUtils.isEmpty(mImageUrl)) {
					Glide.with(mActivity)
							.load(mImageUrl)
							.fitCenter()
							.placeholder(R.drawable.rml_placeholder_logo)
							.into(imgItemIcon);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Strings are reloaded on every resume from the current profile language. The title, and
		// whether the info text or the list is shown, depend only on ticketId, so
		// showCustomOptionDialog calls this to switch to the new-ticket layout.
		setLanguageSpecificData();
		if (StringUtils.isEmpty(ticketId)) {
			setTitle(strNewTicket);
			mTxtNewChatInfo.setVisibility(View.VISIBLE);
			mRecyclerChatList.setVisibility(View.GONE);
		} else {
			// For ticket "1234" the title becomes the localized title followed by " #1234".
			setTitle(strTitle + " #" + ticketId);
			mTxtNewChatInfo.setVisibility(View.GONE);
			mRecyclerChatList.setVisibility(View.VISIBLE);
		}
	}

	/*
	 *  set scroll to last message in the chat list,for smooth scrolling
	 */
	private void scrollToBottom() {
		RecyclerView.Adapter adapter = mRecyclerChatList.getAdapter();
		if (adapter != null) {
			int count = adapter.getItemCount();
			// An empty list is skipped, since count - 1 would be -1.
			if (count != 0) {
				mRecyclerChatList.smoothScrollToPosition(count - 1);
			}
		}
	}

	/*
	 * set the strings in activity language
	 */
	private void setLanguageSpecificData() {
		strTypeMessage = Translator.getLocalizedText("Type_Chat_Message", mActivity, Profile.getInstance().getLanguageId());
		strTitle = Translator.getLocalizedText("title_activity_queries_chat_view", mActivity, Profile.getInstance().getLanguageId());
		strNewNoteMessage = Translator.getLocalizedText("new_note", mActivity, Profile.getInstance().getLanguageId());
		strMnuAttachment = Translator.getLocalizedText("attachment", mActivity, Profile.getInstance().getLanguageId());
		strNewTicket = Translator.getLocalizedText("New_Ticket_title", mActivity, Profile.getInstance().getLanguageId());
		dialogText = Translator.getLocalizedText("TTE_Dialog_Text", mActivity, Profile.getInstance().getLanguageId());
		strDlgPositive = Translator.getLocalizedText("TTE_Dialog_PositiveText", mActivity, Profile.getInstance().getLanguageId());
		strDlgNegative = Translator.getLocalizedText("TTE_Dialog_NegativeText", mActivity, Profile.getInstance().getLanguageId());
		strNewInfoMessage = Translator.getLocalizedText("New_Info_Conversation", mActivity, Profile.getInstance().getLanguageId());
	}

	/**
	 * Appends display rows built from the server history. The ticket's original complaint comes
	 * first as a row with incoming set to "true", then every entry not marked private. A message
	 * containing a bracketed URL list becomes one image row per URL, and its remaining text is
	 * shown only on the first of those rows. Exceptions are printed and stop the processing.
	 */
	public void setRecyclerData(List<ConversationInfoset> listData) {
		try {
			ArrayList<ConversationInfoset> tempConversationSet = new ArrayList<>();
			/*
			 * we are creating an object of Conversation Message using complaint data
			 * and adding into the history.
			 */
			if (!StringUtils.isEmpty(complaint)) {
				tempConversationSet.add(getConversationInfoset(complaint, true, ticketId, false, createdOn, true));
			}
			tempConversationSet.addAll(listData);
			int tempSize = tempConversationSet.size();
			for (int tempdata = 0; tempdata < tempSize; tempdata++) {
				ConversationInfoset getData = tempConversationSet.get(tempdata);

				// Private entries are skipped. The complaint row built above always passes this
				// check because getConversationInfoset sets isPrivate to "false".
				if (!getData.getIsPrivate().equalsIgnoreCase("true")) {
					String contentString = getData.getText().trim();
					Matcher m = Pattern.compile(regex1 + regex2, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(contentString);
					if (m.find()) {
						String bracesList = m.group(1);
						int startBraces = contentString.indexOf("[");
						String text = "";
						// Trace for "Photos [a.jpg, b.jpg] thanks": the first "[" is at index 7,
						// so text is "Photos" (the character just before "[" is dropped) plus "
						// thanks" after the last "]", giving "Photos thanks". When a message
						// starts with "[", text stays empty and no caption is shown.
						if (startBraces != 0) {
							text = contentString.substring(0, startBraces - 1) + contentString.substring(contentString.lastIndexOf("]") + 1);
						}
						// Strips the outer brackets and splits on commas: "[a.jpg, b.jpg]" gives
						// "a.jpg" and " b.jpg", each trimmed and cleared of non-breaking spaces
						// below.
						String[] single = bracesList.substring(1, bracesList.length() - 1).split(",");
						boolean isShowTextView = !StringUtils.isEmpty(text);
						getData.setText(text);
						for (String urlList : single) {
							String imageUrl = urlList.trim().replaceAll("\u00A0", "");
							addDataToList(text, getData.getIncoming(), ticketId, true, imageUrl, getData.getUpdatedAt(), isShowTextView);
							// Only the first image row of a message carries the caption, so the
							// text appears once above its set of images.
							isShowTextView = false;
						}
					} else {
						// A message with no brackets becomes a single text-only row with no image
						// URL.
						addDataToList(contentString, getData.getIncoming(), ticketId, false, "", getData.getUpdatedAt(), true);
					}
				}
			}

			mAdapter.notifyDataSetChanged();
			scrollToBottom();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCamera:
				// The closed status with a non-focusable input means the screen is still in rating
				// mode, so the tap offers the new-ticket or reply choice instead of opening the
				// camera.
				if (ticketStatus.equalsIgnoreCase(String.valueOf(AppConstants.TICKET_CLOSED)) && !mTxtChatMessage.isFocusableInTouchMode()) {
					showCustomOptionDialog();
				} else if (CommonMessage.isInternetOn(mActivity)) {
					// Runtime permission checks apply from Android 6.0 (API 23). Older versions
					// grant permissions at install, so the attachment screen opens directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkPermissionWrapper();
					} else {
						openAttachment();
					}
				} else {
					CommonMessage.noInternetConnection_Message(mActivity, Profile.getInstance().getLanguageId());
				}
				break;

			case R.id.fabDisLike:
				RMLAppFlurryAgent.logEventWithParam("Inbox Response Rating", FlurryUtil.addParam(null, "RATING", "DislIke"));
				// The rating goes to the server as 0 for dislike or 1 for like, with type "QNC",
				// for the current ticket. The analytics event is logged before the request,
				// whatever the request's outcome.
				postLikeOrDislike(mActivity, Profile.getInstance().getUserKey(), mobileNo, 0, "QNC", ticketId);
				break;

			case R.id.fabLike:
				RMLAppFlurryAgent.logEventWithParam("Inbox Response Rating", FlurryUtil.addParam(null, "RATING", "LIke"));
				postLikeOrDislike(mActivity, Profile.getInstance().getUserKey(), mobileNo, 1, "QNC", ticketId);
				break;

			case R.id.btnSendMessage:
				String msgText = mTxtChatMessage.getText().toString().trim();
				if (!StringUtils.isEmpty(msgText)) {
					// With no ticket yet, the card text is prepended: for activityDesc
					// "Watering\n\n" and input "Leaves turning yellow", the ticket body is
					// "Watering\n\nLeaves turning yellow".
					if (StringUtils.isEmpty(ticketId)) {
						if (!StringUtils.isEmpty(activityDesc)) {
							msgText = activityDesc + msgText;
						}
						addNewTicket(msgText, "", ticketType);
					} else {
						addMessageToConversation(ticketId, msgText, userId);
					}
				} else {
					showToast(Translator.getLocalizedText("Type_Message", mActivity, Profile.getInstance().getLanguageId()));
				}
				break;

			case R.id.txtChatMessage:
				if (ticketStatus.equalsIgnoreCase(String.valueOf(AppConstants.TICKET_CLOSED)) && !mTxtChatMessage.isFocusableInTouchMode()) {
					showCustomOptionDialog();
				}
				break;
		}
	}

	private void showCustomOptionDialog() {
		RMLCustomDialog mRmlCustomDialog = new RMLCustomDialog(mActivity, dialogText, strDlgPositive, strDlgNegative, true, new RMLDialogCallBack() {
			@Override
			public void dialogPositiveClick(DialogInterface dialog) {
				// Clearing ticketId makes the next send create a new ticket. Calling onResume
				// retitles the screen and swaps the list for the new-ticket info text.
				ticketId = "";
				mConversationArray.clear();
				mAdapter.notifyDataSetChanged();
				setParameterToTypingArea(true, true, 1.0f, true, View.GONE, View.GONE, View.VISIBLE, strTypeMessage);
				onResume();
			}

			@Override
			public void dialogNegativeClick(DialogInterface dialog) {
				if (CommonMessage.isInternetOn(mActivity)) {
					// The reply choice keeps the same ticketId and rows and only unlocks the
					// input; once the input is focusable, the closed-ticket checks no longer open
					// this dialog.
					setParameterToTypingArea(true, true, 1.0f, true, View.GONE, View.GONE, View.VISIBLE, strTypeMessage);
					scrollToBottom();
				} else {
					CommonMessage.noInternetConnection_Message(mActivity, Profile.getInstance().getLanguageId());
				}
			}
		});
		mRmlCustomDialog.show();
	}

	/*
	* set the parameters for the view elements in the bottom menu
	* (clickable,focusable,alpha,requestfocus,fab Like,Dislike,camera button,setHint)
	*/
	private void setParameterToTypingArea(boolean clickable, boolean focusable, float alpha, boolean requestfocus, int fabLikeVisibility, int fabDisLikeVisibility, int mBtnCameraVisibility, String setHint) {
		// Touch-mode focusability is the flag the closed-ticket checks read, so the focusable
		// argument decides the mode: false for rating, true for typing. The send button is always
		// hidden here, and the text watcher shows it once text changes.
		mTxtChatMessage.setClickable(clickable);
		mTxtChatMessage.setFocusableInTouchMode(focusable);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTxtChatMessage.setAlpha(alpha);
		} else {
			// Older versions have no View.setAlpha; a zero-length animation that fills after holds
			// the view at full opacity instead of the given alpha.
			AlphaAnimation alpha1 = new AlphaAnimation(1F, 1F);
			alpha1.setDuration(0); // Make animation instant
			alpha1.setFillAfter(true); // Tell it to persist after the animation ends
			mTxtChatMessage.startAnimation(alpha1);
		}
		if (requestfocus) {
			mTxtChatMessage.requestFocus();
		}
		mTxtChatMessage.setHint(setHint);
		fabLike.setVisibility(fabLikeVisibility);
		fabDisLike.setVisibility(fabDisLikeVisibility);
		mBtnSendMessage.setVisibility(View.INVISIBLE);
		mBtnCamera.setVisibility(mBtnCameraVisibility);
	}

	/**
	 * The ticketId parameter shadows the field; callers pass the field's value. Status 200 appends
	 * rows through setRecyclerData, 102 shows the other-device message, and any other code shows
	 * the server's message. Exceptions while handling the reply are logged.
	 */
	private void fillData(boolean showProgressBar, String ticketId) {
		if (showProgressBar) {
			showProgressBar();
		}
		WriteToUsServerCallWrapper.getQueryConversationData(mActivity, ticketId, TAG, new ResponseListener<conversationData>() {
			@Override
			public void onError(VolleyError error) {
				if (showProgressBar) {
					hideProgressBar();
				}
				showError(error);
			}

			@Override
			public void onSuccess(conversationData result) {
				if (showProgressBar) {
					hideProgressBar();
				}

				try {
					if (result.getStatusCode() == 200) {
						setRecyclerData(result.getResult());
						// Showing the list here also covers a load that finishes while the info
						// text is visible.
						mTxtNewChatInfo.setVisibility(View.GONE);
						mRecyclerChatList.setVisibility(View.VISIBLE);
					} else if (result.getStatusCode() == 102) {
						CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
					} else {
						showMsg(result.getMsg());
					}
				} catch (Exception e) {
					CommonFunctions.log(TAG, "Ex:" + e);
				}
			}
		});
	}

	/**
	 * Builds one display row and appends it to mConversationArray without notifying the adapter,
	 * so each caller calls notifyDataSetChanged after its batch. messageType is the incoming flag
	 * as text; imgUrl is stored only when imageAttached is true.
	 */
	private void addDataToList(String contentString, String messageType, String tId, Boolean imageAttached, String imgUrl, String dateTime, boolean showTextView) {
		ConversationInfoset getData = new ConversationInfoset();
		getData.setIncoming(messageType);
		getData.setAttachments(new ArrayList<>());
		if (imageAttached) {
			getData.setIsImageAttached(String.valueOf(true));
			getData.setImage_url(imgUrl);
		} else {
			getData.setIsImageAttached(String.valueOf(false));
		}
		getData.setShowTextView(String.valueOf(showTextView));
		getData.setTicketId(tId);
		getData.setText(contentString);
		// Locally sent rows pass an empty time, which becomes today's date; the created and
		// updated times are set to the same value.
		if (StringUtils.isEmpty(dateTime)) {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			dateTime = mSimpleDateFormat.format(new Date());
		}
		getData.setCreatedAt(dateTime);
		getData.setUpdatedAt(dateTime);
		mConversationArray.add(getData);
	}

	/*
	 * method creates an object of ConversationInfoset using
	 * the input field data and returns the object to caller
	 */
	@NonNull
	private ConversationInfoset getConversationInfoset(String contentString, boolean messageType, String tId, boolean imageAttached, String dateTime, boolean showTextView) {
		// Builds the complaint row. Unlike addDataToList, it returns the row instead of appending
		// it, sets isPrivate to "false" so the privacy filter in setRecyclerData keeps it, and
		// leaves the attachments list unset.
		ConversationInfoset getData = new ConversationInfoset();
		getData.setIncoming(String.valueOf(messageType));
		getData.setShowTextView(String.valueOf(showTextView));
		getData.setTicketId(tId);
		getData.setText(contentString);
		getData.setIsImageAttached(String.valueOf(imageAttached));
		getData.setImage_url("");
		getData.setCreatedAt(dateTime);
		getData.setUpdatedAt(dateTime);
		getData.setIsPrivate(String.valueOf(false));
		return getData;

	}

	/*
	 * add new ticket
	 */
	private void addNewTicket(final String strMessage, String strImageUrl, String type) {
		showProgressBar();
		WriteToUsServerCallWrapper.postFeedbackData(Profile.getInstance().getUserKey(), type, strMessage,
				Profile.getInstance().getLanguageId(), mActivity, strImageUrl, "", TAG,
				new ResponseListener<newTicketData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error);
					}

					@Override
					public void onSuccess(newTicketData result) {
						Log.e("Resp-postFeedbackData", result.toString());
						try {
							// The status arrives as text. A non-numeric value throws
							// NumberFormatException, which the catch logs, and the progress bar is
							// hidden after the try on every path.
							final int mStatus = Integer.parseInt(result.getStatus());
							if (mStatus == 200) {
								RMLAppFlurryAgent.logEvent("Feedback Submit");
								RMLAppFlurryAgent.logEventWithParam("Contact Us Event", FlurryUtil.addParam(null, "ACTION", "Send Message"));
								// Storing the returned id, author, complaint and creation time
								// turns the screen into a view of the new ticket, so later sends
								// go to addMessageToConversation. The local row shows the composed
								// message, including any card text.
								ticketId = String.valueOf(result.getResult().getId());
								userId = String.valueOf(result.getResult().getAuthorId());
								complaint = result.getResult().getComplaint();
								createdOn = result.getResult().getCreatedOn();
								mTxtChatMessage.setText("");
								addDataToList(strMessage, String.valueOf(true), ticketId, false, "", "", true);
								mAdapter.notifyDataSetChanged();
								scrollToBottom();
								// This static flag is set after every successful send or upload,
								// here and in addMessageToConversation and onActivityResult.
								AppConstants.IS_REFRESH_TTE = true;
								mTxtNewChatInfo.setVisibility(View.GONE);
								mRecyclerChatList.setVisibility(View.VISIBLE);
							} else if (mStatus == 102) {
								CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
							} else if (mStatus == 400 || mStatus == 109) {
								showToast(CommonMessage.getFeedbackSentError(mActivity, Profile.getInstance().getLanguageId()));
							} else {
								showMsg(result.getMsg());
							}
						} catch (Exception e) {
							CommonFunctions.log(TAG, "Exception E : " + e.toString());
						}
						hideProgressBar();
					}
				});
	}

	private void postLikeOrDislike(Activity activity, String strAuthKey, String strMobileNo,
								   int iLikeDislike, String strType, String mTicketId) {
		showProgressBar();
		WriteToUsServerCallWrapper.SendFeedBackData(activity, strAuthKey, strMobileNo, iLikeDislike,
				strType, mTicketId, TAG,
				new ResponseListener<String>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error);
					}

					@Override
					public void onSuccess(String result) {
						Log.e("Resp-postLikeOrDislike", result);
						try {
							// The reply is a bare status string. "200" records the rating for this
							// ticket in the local feedback database, while an empty or
							// unrecognised reply shows the feedback error toast.
							if (!StringUtils.isEmpty(result)) {
								if (result.equalsIgnoreCase("200")) {
									FeedbackDbHandler handler = new FeedbackDbHandler(mActivity);
									SQLiteDatabase dbUpdate = handler.getDatabase();
									handler.updateLikeDislikeStatus(mTicketId, iLikeDislike, dbUpdate);
									showToast(Translator.getLocalizedText("thank_you_for_feedback", mActivity, Profile.getInstance().getLanguageId()));
								} else if (result.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
								} else {
									showToast(CommonMessage.getFeedbackSentError(mActivity, Profile.getInstance().getLanguageId()));
								}
							} else {
								showToast(CommonMessage.getFeedbackSentError(mActivity, Profile.getInstance().getLanguageId()));
							}
						} catch (Exception e) {
							CommonFunctions.log(TAG, "Exception E : " + e.toString());
						}
						hideProgressBar();
					}
				});
	}

	private void addMessageToConversation(final String strTicketId, final String strMessage, String strCreatorId) {
		showProgressBar();
		WriteToUsServerCallWrapper.addMessageToConversation(mActivity, strTicketId, strMessage, strCreatorId, TAG,
				new ResponseListener<JSONObject>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error);
					}

					@Override
					public void onSuccess(JSONObject result) {
						// The progress bar is hidden before parsing, so a JSONException only
						// prints a trace and no message appears.
						hideProgressBar();
						try {
							int mStatus = Integer.parseInt(result.getString("status"));
							if (mStatus == 200) {
								// The row is added and the input cleared only after a 200 reply,
								// so a failed send keeps the typed text.
								addDataToList(strMessage, String.valueOf(true), strTicketId, false, "", "", true);
								mTxtChatMessage.setText("");
								mAdapter.notifyDataSetChanged();
								scrollToBottom();
								AppConstants.IS_REFRESH_TTE = true;
							} else if (mStatus == 102) {
								CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
							} else {
								showMsg(result.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chat_view, menu);
		// Only the refresh item's title is localized here.
		menu.findItem(R.id.mnu_Refresh).setTitle(Translator.getLocalizedText("refresh", mActivity, Profile.getInstance().getLanguageId()));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				// Returning false after onBackPressed lets the framework continue its own handling
				// of the item.
				onBackPressed();
				return false;
			case R.id.mnu_attachment:
				// Uses the same routing as the camera button in onClick.
				if (ticketStatus.equalsIgnoreCase(String.valueOf(AppConstants.TICKET_CLOSED)) && !mTxtChatMessage.isFocusableInTouchMode()) {
					showCustomOptionDialog();
				} else if (CommonMessage.isInternetOn(mActivity)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						checkPermissionWrapper();
					} else {
						openAttachment();
					}
				} else {
					CommonMessage.noInternetConnection_Message(mActivity, Profile.getInstance().getLanguageId());
				}
				return true;
			case R.id.mnu_Refresh:
				refreshScreen(true);
				return false;
		}
		return false;
	}

	private void refreshScreen(boolean showProgressBar) {
		/*
		 * Get the conversation again for refresh support
		 */
		if (CommonMessage.isInternetOn(mActivity)) {
			if (!StringUtils.isEmpty(ticketId)) {
				// Cleared before fetching because setRecyclerData appends; without this, the
				// history would appear twice. With no ticketId, nothing happens, even when online.
				mConversationArray.clear();
				mAdapter.notifyDataSetChanged();
				fillData(showProgressBar, ticketId);
			}
		} else {
			CommonMessage.noInternetConnection_Message(mActivity, Profile.getInstance().getLanguageId());
		}
	}

	private void checkPermissionWrapper() {

		int writeExternalStorage = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int writeCameraPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
		// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
		// PERMISSION_GRANTED only when both are granted: 0 + 0 = 0, while one denial gives -1 and
		// two give -2.
		if ((writeExternalStorage + writeCameraPermission) != PackageManager.PERMISSION_GRANTED) {
			// Both branches make the same request for storage and camera.
			if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
					ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			} else {
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			}
		} else {
			openAttachment();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
			if (grantResults.length > 0) {
				// Results follow the requested order, storage then camera, so index 0 is storage
				// and index 1 is camera.
				boolean cameraPermissionAccepted = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
				boolean storagePermissionAccepted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);

				if (cameraPermissionAccepted && storagePermissionAccepted) {
					openAttachment();
				} else {
					// When neither permission offers a rationale after a denial, as after "don't
					// ask again", the user gets a dialog naming the denied permissions.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
						List<String> listAlertMsg = new ArrayList<>();
						String mCameStr = Translator.getLocalizedText("camera_permission_title", mActivity, Profile.getInstance().getLanguageId());
						String mStorageStr = Translator.getLocalizedText("externaml_storage_permission_title", mActivity, Profile.getInstance().getLanguageId());

						if (!cameraPermissionAccepted) {
							listAlertMsg.add(mCameStr);
						}

						if (!storagePermissionAccepted) {
							listAlertMsg.add(mStorageStr);
						}
						// This branch has at least one denied permission, so the list is never
						// empty. With both denied, the message is the camera title, ", " and then
						// the storage title.
						String mAlertMsg = listAlertMsg.get(0);
						int size = listAlertMsg.size();
						for (int i = 1; i < size; i++) {
							String item = listAlertMsg.get(i);
							mAlertMsg += ", " + item;
						}
						CommonFunctions.showMessageOKCancel(mAlertMsg, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming re-requests both permissions through the platform
								// method; on versions before API 23 the confirm does nothing.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
									mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
											REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
							}
						}, mActivity);
					}
				}
			}
		}
	}

	private void openAttachment() {
		// A closed ticket still in rating mode sends "oldTicket" to the camera screen, and every
		// other case sends "newTicket". Both pass the current ticketId, which may be empty.
		if (ticketStatus.equalsIgnoreCase(String.valueOf(AppConstants.TICKET_CLOSED)) && !mTxtChatMessage.isFocusableInTouchMode()) {
			openCameraActivity("oldTicket");
		} else {
			openCameraActivity("newTicket");
		}
	}

	/*
	* open camera activity for sending images or capture a photo
	*/
	private void openCameraActivity(String ticket) {
		Intent intent = new Intent(mActivity, CameraActivity.class);

		intent.putExtra(AppConstants.CALLED_FROM, AppConstants.CONVERSATION);
		intent.putExtra(AppConstants.TICKET_ID, ticketId);
		intent.putExtra(AppConstants.TICKET_USER_ID, userId);
		intent.putExtra(AppConstants.TICKET_STATE, ticket);
		intent.putExtra(AppConstants.TICKET_ACTIVITY_TEXT, activityDesc);
		// Request code 1 is what onActivityResult matches to pick up the upload result.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera return is handled; a cancel leaves the screen unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			try {
				String message = data.getStringExtra(AppConstants.MESSAGE);
				boolean showTextView;
				ArrayList<String> strImgUrlArrayList = data.getStringArrayListExtra(AppConstants.IMAGES_ARRAY);
				// The returned id and user replace the current ones. Since onResume runs after
				// this callback, the title and the visible list follow the new id.
				ticketId = data.getStringExtra(AppConstants.TICKET_ID);
				userId = data.getStringExtra(AppConstants.TICKET_USER_ID);
				if (!StringUtils.isEmpty(data.getStringExtra(AppConstants.COMPLAINT))) {
					complaint = data.getStringExtra(AppConstants.COMPLAINT);
				}
				mTxtNewChatInfo.setVisibility(View.GONE);
				mRecyclerChatList.setVisibility(View.VISIBLE);
				int size = strImgUrlArrayList.size();
				for (int arraySize = 0; arraySize < size; arraySize++) {
					// Each returned image becomes one row. Only the first row carries the message,
					// and none does when the message is empty; for three images and the text "Leaf
					// spots", the flags are true, false, false.
					showTextView = (arraySize == 0);
					if (StringUtils.isEmpty(message)) {
						showTextView = false;
					}
					addDataToList(message, String.valueOf(true), ticketId, true, strImgUrlArrayList.get(arraySize), "", showTextView);
				}
				// Switching to typing mode also ends closed-ticket rating mode, so the next tap no
				// longer offers the dialog.
				setParameterToTypingArea(true, true, 1.0f, true, View.GONE, View.GONE, View.VISIBLE, strTypeMessage);
				mAdapter.notifyDataSetChanged();
				AppConstants.IS_REFRESH_TTE = true;
				scrollToBottom();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(View view, ConversationInfoset contact) {
		try {
			// Only the tapped row's URL is opened, at index 0, with the screen title as the viewer
			// heading; rows without an image URL ignore the tap.
			String[] imageUrlArray = new String[1];
			String activityIconUrl = contact.getImage_url();
			if (!StringUtils.isEmpty(activityIconUrl)) {
				imageUrlArray[0] = activityIconUrl.trim();
				String activityTitle = getTitle().toString();
				CommonFunctions.openFullscreenView(mActivity, activityTitle, imageUrlArray, 0);
			}
		} catch (Exception e) {
			CommonFunctions.log(TAG, "Ex:" + e.toString());
		}
	}
}
