/*
 * Shows Wi-Fi hotspot locations from a downloaded SQLite file on a map and in a searchable,
 * sortable list, shows the current Wi-Fi signal, and can join one of three fixed hotspot SSIDs and
 * fill in its login page. onCreateView starts two independent paths. The map loads asynchronously
 * into onMapReady, while a Volley version check decides whether a background thread downloads the
 * database file again. Each path records its outcome in DB_RESULT or MAP_RESULT, and
 * checkThreadsResult goes on only once both are set, leaving for the home screen on any failure.
 * After that, location fixes and camera moves feed getMatchData, which refills shared parallel
 * arrays that the sort methods reorder and that setListData and writeMarker display.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;
import jp.co.valvilio.broadband.sim.activity.RbRakutenConfigActivity;
import jp.co.valvilio.broadband.sim.activity.RbSimBaseActivity;
import jp.co.valvilio.broadband.sim.adapter.ListSortAdapter;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.NetworkUtils;
import jp.co.valvilio.broadband.sim.util.PermissionUtils;
import jp.co.valvilio.broadband.sim.util.RbEncryptor;
import jp.co.valvilio.broadband.sim.util.RbWifispotDataDb;
import jp.co.valvilio.broadband.sim.util.RbWifispotSortData;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own LocationListener and map-ready callback, so onMapReady and onLocationChanged
 * share the coordinate fields and spot arrays directly with the list and marker code.
 */
public class RbWifispotFragment extends Fragment implements
		LocationListener, OnMapReadyCallback {

	/**
	 * UNEXECUT, SUCCESS and FAILED are the three states of DB_RESULT and MAP_RESULT; UNEXECUT
	 * means that path has not reported yet.
	 */
	private static final int UNEXECUT = 0;
	private static final int SUCCESS = 1;
	private static final int FAILED = 99;

	/**
	 * A saved database version below this value makes resetWifiDBGetDate clear the stored update
	 * time, which forces a new download; a successful download stores 129, which is above it.
	 */
	private static final int NEED_UPDATE_DB_VERSION = 107;
	/**
	 * The same name is used for the file in app-private storage and as the last path segment of
	 * the download URL.
	 */
	private static final String DB_NAME = "area.db";
	// スポットデータ最終更新日の初期値
	public static final String DEFAULT_UPDATE_TIME = "19000101000000";

	// ログクラス名
	public static final String TAG = RbWifispotFragment.class.getSimpleName();

	/**
	 * Server update time after validation to 14 digits. It is compared numerically with the saved
	 * time to decide on a download, and it is saved once the file is written.
	 */
	private String wifiUpdateTime;
	private String inputSearch = "";
	/**
	 * Written from the download thread or from the caller's thread, and read under
	 * checkThreadsResult's lock.
	 */
	int DB_RESULT = UNEXECUT;
	private int MAP_RESULT = UNEXECUT;
	/**
	 * Set once both results are in, so the completion or failure handling runs a single time even
	 * if both callbacks arrive close together.
	 */
	private boolean threadsResultChecked = false;
	
	/**
	 * Wifi操作用変数
	 */
	WifiManager wifi;
	/**
	 * Snapshot of the current connection; the ten-second timer started in onStart refreshes it,
	 * and getCalcSignalStrength reads it.
	 */
	WifiInfo info;
	/**
	 * Null until onMapReady; moveCamera, writeMarker and the location button skip their map work
	 * while it is null.
	 */
	GoogleMap thisMap;

	/**
	 * 中心座標格納用変数
	 */
	private Double defaultLatitude;
	/**
	 * Fixed map centre used when no location or camera position is known; getMatchData falls back
	 * to it when the given centre is null or zero.
	 */
	private Double defaultLongitude;
	/**
	 * Point where the markers and list were last rebuilt; writeMarker skips a rebuild while a new
	 * point is between 1 and 500 metres from it.
	 */
	private Double updateLatitude;
	private Double updateLongitude;
	/**
	 * Device position from the last location fix; getMatchData measures distances from here, not
	 * from the search centre.
	 */
	private Double nowLatitude;
	private Double nowLongitude;
	/**
	 * Current camera target, set by the camera listener and by location fixes; it is the centre
	 * for searches and marker rebuilds and stays null until one of those fires.
	 */
	private Double moveLatitude;
	private Double moveLongitude;
	/**
	 * Half-width in degrees of the search box on each axis, so the box spans twice this value
	 * around the centre.
	 */
	private Double effectiveRange;
	/**
	 * Text shown in list_select_text, holding the signal percentage and the connection state.
	 */
	private String signalStrength = "";
	/**
	 * Created in getNowLocation; onDestroy removes the update listener only if this was created.
	 */
	private LocationManager mLocationManager = null;

	/**
	 * マーカーの配列
	 */
	private ArrayList<Marker> markerArray = new ArrayList<>();
	
	/**
	 * スポット認証用アカウント・パスワード
	 */
	private String getSaveAccount = "";
	/**
	 * Account and decrypted password filled into the hotspot login page; the password becomes
	 * empty when decryption throws.
	 */
	private String getSavePass = "";

	/**
	 * DBオープン用変数
	 */
	private SQLiteDatabase db;

	/**
	 * DBデータ変数
	 */
	private String[] carrier;
	/**
	 * The six arrays are parallel: index i in each one describes the same spot row from
	 * getMatchData, and all six are replaced together on every query.
	 */
	private String[] spotName;
	private String[] address;
	private Double[] latitude;
	private Double[] longitude;
	private Float[] distance;

	/**
	 * リスト表示用変数
	 */
	SimpleAdapter adapter;
	ListView listView;
	private EditText searchList;
	/**
	 * 0 before the file check, 1 after a fresh download, 2 when the download could not start, and
	 * 3 when the saved file is current; getMatchData queries only in states 1 to 3.
	 */
	private Integer wifiDataSituation = 0;

	/**
	 * バックグランド更新用Handler
	 */
	private Handler mHandler;
	/**
	 * Replaced in onStart, because a cancelled Timer cannot schedule again; cancelled in onStop
	 * and onDestroy.
	 */
	Timer timer;
	/**
	 * Bound to the thread that creates the fragment, so the WebView work that wifiSpotConnect
	 * posts runs there even when that method runs on the download thread.
	 */
	private final Handler webHandler = new Handler();

	View rootView;

	/**
	 * WebView状態保持変数
	 */
	private int webViewConnect;

	/**
	 * プログレスダイアログ
	 */
	private ProgressDialog progressDialog;

	/**
	 * アクションバー表記格納用変数
	 */
	private CharSequence subTitle;

	/**
	 * Wi2判定用変数
	 */
	private ScanResult bestSignal = null;

	/**
	 * Runs before the view exists, so it only touches the activity's action bar. It hides two
	 * items, saves the current subtitle for onDestroy to restore, and opens the blocking progress
	 * dialog that the data path later dismisses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getActivity().findViewById(R.id.action_bar_info) != null) {
			getActivity().findViewById(R.id.action_bar_info).setVisibility(
					View.GONE);
		}
		if (getActivity().findViewById(R.id.action_bar_reward) != null) {
			getActivity().findViewById(R.id.action_bar_reward).setVisibility(
					View.GONE);
		}
		// Must run before getWifiSpotData reads the saved update time, so that an old stored
		// version forces a download.
		resetWifiDBGetDate();
		setDefaultData();
		showDataProgress();
		subTitle = ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).getText();
		((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(R.string.title_activity_wifi);
				
	}

	/**
	 * 初期値設定
	 */
	private void setDefaultData() {
		defaultLatitude = 35.681298;
		defaultLongitude = 139.766247;
		// The device position starts at the default point, so the first list distances and the
		// location button have a non-zero point before any fix arrives.
		nowLatitude = defaultLatitude;
		nowLongitude = defaultLongitude;
		updateLatitude = defaultLatitude;
		updateLongitude = defaultLongitude;
		effectiveRange = 0.01;// 1km程度
	}

	/**
	 * データ処理中のプログレスダイアログ
	 */
	private void showDataProgress() {
		// Back and outside taps cannot dismiss the dialog; before the data arrives, the only way
		// out is the cancel button, which leaves for the home screen.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(FontSizeFixed.fontSizeFixed(getActivity(),
				getString(R.string.now_getdata), 14));
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.dialog_select_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RbSimBaseActivity.setIntentFromActivity();
						Intent intent = new Intent(getActivity().getApplicationContext(), RbHomeActivity.class);
						// Passes the incoming update_check flag on, defaulting to false, so the
						// home screen sees the same value this screen was started with.
						intent.putExtra("update_check", getActivity().getIntent().getBooleanExtra("update_check", false));
						startActivity(intent);
						getActivity().finish();
						dialog.cancel();
					}
				});
		progressDialog.show();
	}

	/**
	 * Nulls the field after dismissing, so both the success and the failure path can call this
	 * without dismissing twice.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Order matters here. initParams must set wifi and info before setWifiState and
	 * setSignalStrength read them. setWifiState also runs before setToggle attaches its listener,
	 * so its setChecked(false) does not switch Wi-Fi off a second time.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.fragment_wifispot, container, false);

		listView = (ListView) rootView.findViewById(R.id.listview);

		/**
		 * 変数初期化
		 */
		initParams();

		/**
		 * GoogleMap表示
		 */
		initGoogleMap();

		/**
		 * ボタン設定
		 */
		setButton();

		/**
		 * 現在のWiFi状態設定
		 */
		setWifiState();

		/**
		 * 現在のWiFi電波強度設定
		 */
		setSignalStrength();

		/**
		 * WiFi ON/OFF スイッチ
		 */
		setToggle();

		/**
		 * タブ設定
		 */
		setTab();

		/**
		 * WiFiスポットデータ取得
		 */
		getWifiSpotData();

		return rootView;
	}
	
	
	/**
	 * 変数の初期化
	 */
	private void initParams() {

		// Clears the WebView page counter and the completion flag that checkThreadsResult uses.
		webViewConnect = 0;
		threadsResultChecked = false;
		wifi = (WifiManager) getActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Read once here; the ten-second timer in onStart refreshes it later.
		info = wifi.getConnectionInfo();
		mHandler = new Handler();
		// Replaced again in onStart before any task is scheduled.
		timer = new Timer();

	}

	/**
	 * GoogleMapオブジェクトを生成
	 */
	private void initGoogleMap() {
		// Completion arrives in onMapReady on this fragment, which sets MAP_RESULT.
		SupportMapFragment smf = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.wifimap);
		smf.getMapAsync(this);
	}

	/**
	 * ボタンの設定を行う。
	 */
	private void setButton() {
		rootView.findViewById(R.id.now_location).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Taps are ignored until the map is ready.
						if (thisMap == null) {
							return;
						}
						// Zero is treated as "no fix", the same test that checkThreadsResult uses.
						if (nowLatitude != null
								&& nowLongitude != null
								&& nowLatitude != 0
								&& nowLongitude != 0) {
							LatLng nowLatLng = new LatLng(nowLatitude,
									nowLongitude);
							thisMap.animateCamera(CameraUpdateFactory.newLatLng(nowLatLng));
							// Rebuilds the markers around the device position; the rebuild is
							// skipped when that point is between 1 and 500 metres from the last
							// rebuild point.
							writeMarker(nowLatitude, nowLongitude);
						}
					}
				});

		// Looked up on the activity rather than rootView because the button belongs to the
		// activity's action bar; onResume and onStop show and hide it.
		getActivity().findViewById(R.id.action_bar_rakutenconfig)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RbSimBaseActivity.setIntentFromActivity();
						startActivity(new Intent(v.getContext(), RbRakutenConfigActivity.class));
					}
				});

	}

	/**
	 * WiFi状態設定
	 */
	private void setWifiState() {
		int wifiState = wifi.getWifiState();
		ImageView ConnectIcon = rootView.findViewById(R.id.wificonnect);
		// The on icon is set first; only a disabled or disabling radio turns the switch off and
		// dims the title, and setSignalStrength may change the icon again according to the signal.
		ConnectIcon.setImageResource(R.drawable.econnect_icon_wifi_on);
		if (wifiState == WifiManager.WIFI_STATE_DISABLED
				|| wifiState == WifiManager.WIFI_STATE_DISABLING) {
			/*
			 * スイッチをOFFにする。 色を暗くする。
			 */
			((CompoundButton) rootView.findViewById(R.id.wifi_switch))
					.setChecked(false);
			((TextView) rootView.findViewById(R.id.wifi_title))
					.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main2));
		}

	}

	/**
	 * ON OFFスイッチ設定用
	 */
	private void setToggle() {

		((CompoundButton) rootView.findViewById(R.id.wifi_switch))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						ImageView ConnectIcon = rootView.findViewById(R.id.wificonnect);

						// Only the off branch changes the icon and status text at once; after
						// switching on, the next ten-second timer run from onStart updates them
						// from the new connection.
						if (isChecked) {
							wifi.setWifiEnabled(true);
							((TextView) rootView.findViewById(R.id.wifi_title))
									.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main));
						} else {
							wifi.setWifiEnabled(false);
							ConnectIcon.setImageResource(R.drawable.econnect_icon_wifi_off);
							signalStrength = getString(R.string.radio_strength) + "："
									+ 0 + "%" + "\n" + "(" + getString(R.string.spot_unconnected) + ")";
							((TextView) getActivity().findViewById(R.id.list_select_text))
									.setText(signalStrength);
							((TextView) rootView.findViewById(R.id.wifi_title))
									.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main2));
							((TextView) getActivity().findViewById(R.id.list_select_text))
									.setTextColor(ContextCompat.getColor
											(getContext(), R.color.app_text_color_main2));
						}
					}

				});
	}

	/**
	 * Starts with the map tab styled as active and the list header hidden, while setSearchListTab
	 * wires the list controls before they are shown.
	 */
	private void setTab() {
		((TextView) rootView.findViewById(R.id.map_text))
				.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main1));
		((TextView) rootView.findViewById(R.id.list_text))
				.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main2));
		rootView.findViewById(R.id.tab_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				activeMapTab();
			}
		});
		rootView.findViewById(R.id.tab_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeListTab();
			}
		});
		setSearchListTab();
		rootView.findViewById(R.id.list_header).setVisibility(View.GONE);
	}

	/**
	 * Shows the map and the location button and hides the list with GONE.
	 */
	private void activeMapTab() {
		getActivity().findViewById(R.id.wifimap)
				.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.now_location)
				.setVisibility(View.VISIBLE);
		((TextView) getActivity().findViewById(R.id.list_text))
				.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main2));
		((TextView) getActivity().findViewById(R.id.map_text))
				.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main1));
		getActivity().findViewById(R.id.list_View1)
				.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
		getActivity().findViewById(R.id.map_View1)
				.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_divider_color2));
		getActivity().findViewById(R.id.list_header).setVisibility(View.GONE);
		getActivity().findViewById(R.id.listview).setVisibility(View.GONE);
	}

	/**
	 * Hides the map with INVISIBLE so it keeps its layout while the list is shown, and clears the
	 * close button image.
	 */
	private void activeListTab() {
		getActivity().findViewById(R.id.wifimap)
				.setVisibility(View.INVISIBLE);
		getActivity().findViewById(R.id.now_location)
				.setVisibility(View.INVISIBLE);
		((TextView) getActivity().findViewById(R.id.list_text))
				.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main1));
		((TextView) getActivity().findViewById(R.id.map_text))
				.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main2));
		getActivity().findViewById(R.id.list_View1)
				.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_divider_color2));
		getActivity().findViewById(R.id.map_View1)
				.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
		getActivity().findViewById(R.id.list_header).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.listview).setVisibility(View.VISIBLE);
		((Button) getActivity().findViewById(R.id.closebutton)).setBackgroundResource(0);
	}

	/**
	 * Listタブ
	 */
	private void setSearchListTab() {
		// Registers the search box, close button, sort spinner and row-click listeners; all of
		// them re-read the shared spot arrays.
		setSearchList();
		setSearchButton();
		setSearchDropDown();
		setListView();
	}

	/**
	 * 検索窓設定
	 */
	private void setSearchList() {

		searchList = (EditText) rootView.findViewById(R.id.searchlist);
		searchList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// Focusされている場合
					searchList.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.list_icon_search_on, 0, 0, 0);
					((Button) getActivity().findViewById(R.id.closebutton))
							.setBackgroundResource(R.drawable.ic_clear_black_24dp);
				} else {
					searchList.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.list_icon_search_off, 0, 0, 0);
				}
			}
		});

		searchList.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
									int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									int count) {
				// Kept in a field so that later marker rebuilds and sort changes go on filtering
				// by the same text.
				inputSearch = s.toString();
				// Searches around the camera target; before any camera move, moveLongitude and
				// moveLatitude are null and getMatchData uses the default centre. The argument
				// order is longitude, then latitude.
				getMatchData(inputSearch, moveLongitude, moveLatitude);
				Spinner Sort = rootView.findViewById(R.id.sortspinner);
				String spinnerSelect = (String) Sort.getSelectedItem();
				// Query results come back in database order, so they are sorted again by the
				// condition the spinner shows: the first entry sorts by distance, the second by
				// spot name.
				if (spinnerSelect.equals(getString(R.string.sort_conditions1))) {
					inputDataChangeFloat(distance);
				} else if (spinnerSelect.equals(getString(R.string.sort_conditions2))) {
					inputDataChangeString(spotName);
				}
				setListData();

				if (inputSearch.length() != 0) {
					searchList.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.list_icon_search_on, 0, 0, 0);
				} else {
					searchList.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.list_icon_search_off, 0, 0, 0);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 検索窓内クローズボタン設定
	 */
	private void setSearchButton() {

		((Button) rootView.findViewById(R.id.closebutton)).setOnClickListener(new View.OnClickListener() {

			// Only hides the keyboard and clears the button image; the typed text stays.
			@Override
			public void onClick(View v) {
				hideKeyboard();
				((Button) getActivity().findViewById(R.id.closebutton))
						.setBackgroundResource(0);
			}
		});

		((EditText) rootView.findViewById(R.id.searchlist))
				.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Consumes only the Enter key-down, so every other key still reaches the
						// EditText.
						if ((event.getAction() == KeyEvent.ACTION_DOWN)
								&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
							hideKeyboard();
							((Button) getActivity().findViewById(R.id.closebutton))
									.setBackgroundResource(0);
							return true;
						}
						return false;
					}
				});

		((EditText) rootView.findViewById(R.id.searchlist))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((Button) getActivity().findViewById(R.id.closebutton))
								.setBackgroundResource(R.drawable.ic_clear_black_24dp);
						searchList.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.list_icon_search_on, 0, 0, 0);
					}
				});

	}

	/**
	 * ソートドロップダウン設定
	 */
	private void setSearchDropDown() {

		// The entry order sets the spinner positions, and the listeners compare the selected text
		// with these same strings to choose the sort.
		ArrayList<String> spinnerArray = new ArrayList<>();
		spinnerArray.add(getString(R.string.sort_conditions1));
		spinnerArray.add(getString(R.string.sort_conditions2));

		ListSortAdapter adapter = new ListSortAdapter(getActivity());
		adapter.setData(spinnerArray);

		Spinner sort = (Spinner) rootView.findViewById(R.id.sortspinner);
		sort.setAdapter(adapter);
		sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// 選択されたItemを取得
				Spinner spinner = (Spinner) parent;
				String item = (String) spinner.getSelectedItem();

				// Queries again with the current text and camera centre, then sorts the fresh
				// arrays in place.
				getMatchData(inputSearch, moveLongitude, moveLatitude);
				if (item.equals(getString(R.string.sort_conditions1))) {
					inputDataChangeFloat(distance);
				} else if (item.equals(getString(R.string.sort_conditions2))) {
					inputDataChangeString(spotName);
				}

				setListData();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}
	
	/**
	 * リストタブリスト設定
	 */
	private void setListView() {
		// Each row holds the spot coordinates as strings under Latitude and Longitude, as
		// setListData put them.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					hideKeyboard();
					Map<String, String> item = (Map<String, String>) parent.getItemAtPosition(position);
					activeMapTab();
					// Moving the camera fires the camera listener set in mapSetting, which
					// rebuilds the markers around the chosen spot.
					moveCamera(Double.parseDouble(item.get("Latitude")),
							Double.parseDouble(item.get("Longitude")));
				} catch (NumberFormatException e) {
					// A coordinate stored as null becomes the string "null", which fails to parse
					// and is skipped here.
					e.printStackTrace();
				}

			}

		});
	}
	
	/**
	 * JSONからデータを取得する
	 */
	private void getWifiSpotData() {
		// Chains two asynchronous steps: fetch the server update time, then compare it and maybe
		// download the file. The inner callbacks can run on the download thread, so they return if
		// the fragment has lost its activity, and otherwise they hand the outcome to
		// checkThreadsResult.
		getWifiLastUpdate(new GetWifiLastUpdateListener() {
			@Override
			public void onSuccess(String updateTime) {
				LogCat.out(TAG, "getWifiSpotData Wifiスポットデータファイルの最終更新日をJSONより取得");

				wifiUpdateTime = updateTime;
				getWifiDataFile(new GetWifiSpotDataFileListener() {
					@Override
					public void onSuccess() {
						if (getActivity() == null) {
							return;
						}
						// Runs on whichever thread delivered the callback.
						makeAppData();
						LogCat.out(TAG, "getWifiSpotData データ展開＆取得");
						dismissProgress();
						LogCat.out(TAG, "getWifiSpotData プログレスダイアログを閉じる");
						// Recorded before the check, so that if the map is already ready, this
						// call carries the flow on.
						DB_RESULT = SUCCESS;
						checkThreadsResult();
					}

					@Override
					public void onFailed() {
						if (getActivity() == null) {
							return;
						}
						dismissProgress();
						LogCat.out(TAG, "getWifiSpotData onFailed");
						// With DB_RESULT set to FAILED, the check leaves for the home screen once
						// the map has also reported.
						DB_RESULT = FAILED;
						checkThreadsResult();
					}
				});
			}
		});
	}

	/**
	 * The listener always receives a string. Offline, it gets the default at once; online, the
	 * server value is kept only if it parses as a long and has 14 characters. For example, "abc"
	 * fails the parse, and "12345" parses but has 5 characters, so both become the default.
	 */
	private void getWifiLastUpdate(final GetWifiLastUpdateListener listener) {
		if(!NetworkUtils.isConnected(getActivity())) {
			listener.onSuccess(DEFAULT_UPDATE_TIME);
			return;
		}
		wifiLastUpdateRequest(new GetWifiLastUpdateListener() {
			@Override
			public void onSuccess(String updateTime) {
				String updateTimeValidated = updateTime;
				try {
					Long.parseLong(updateTime);
				} catch (NumberFormatException e) {
					updateTimeValidated = DEFAULT_UPDATE_TIME;
				}

				if(updateTimeValidated.length() != 14) {
					updateTimeValidated = DEFAULT_UPDATE_TIME;
				}

				listener.onSuccess(updateTimeValidated);
			}
		});
	}

	/**
	 * Has a single success callback; a failure is expressed by answering with the default time.
	 */
	private interface GetWifiLastUpdateListener {
		void onSuccess(String updateTime);
	}

	/**
	 * Builds a new Volley queue for this one request and stops it in both callbacks. Any error,
	 * empty field or unexpected JSON shape yields the default time, so the listener gets a value
	 * from either callback.
	 */
	private void wifiLastUpdateRequest(final GetWifiLastUpdateListener listener) {
		final RequestQueue queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(SharedPreferencesUtils.getWifiDataUrl(getContext()) + "wifiupdatetime.json",
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						queue.stop();

						String updateTime = DEFAULT_UPDATE_TIME;
						try {
							// Expects an array whose first object holds
							// WIFIDATA.wifidata_updatetime.
							updateTime = response.getJSONObject(0).getJSONObject("WIFIDATA").getString("wifidata_updatetime");

							if(updateTime.length() == 0) {
								updateTime = DEFAULT_UPDATE_TIME;
							}

						} catch (Exception e1) {
							updateTime = DEFAULT_UPDATE_TIME;
						}

						listener.onSuccess(updateTime);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						queue.stop();
						listener.onSuccess(DEFAULT_UPDATE_TIME);
					}
				});

		// Uses the retry policy shared across the application.
		RetryPolicy retryPolicy = RbApplication.get().getRetryPolicy();
		jsonArrayRequest.setRetryPolicy(retryPolicy);
		jsonArrayRequest.setTag("PLAN_TAG");
		queue.add(jsonArrayRequest);
	}

	/**
	 * Downloads when no time is saved or when the server time is numerically newer. With a saved
	 * time and the default 19000101000000 from an offline check, the saved time wins, so no
	 * download starts (state 3). With nothing saved, a download is tried even offline and ends in
	 * state 2, keeping whatever file exists.
	 */
	private void getWifiDataFile(final GetWifiSpotDataFileListener listener) {
		String lastUpdate = SharedPreferencesUtils.getWifiLastUpdate(getContext());
		if(lastUpdate == null || Long.parseLong(wifiUpdateTime) > Long.parseLong(lastUpdate)) {//ダウンロード有
			String fileName = "";

			// Looks for an existing copy of the file; file holds its name, or stays empty when
			// none is found.
			File files = new File(getActivity().getFilesDir().toString());
			File[] list = files.listFiles();
			for (File file : list) {
				String filName = file.getName();
				if (filName.equals(DB_NAME)) {
					fileName = file.getName();
					break;
				}
			}
			final String file = fileName;

			LogCat.out(TAG, "getWifiDataFile DBのDL開始");

			final Context appContext = getActivity().getApplicationContext();
			// Network and file I/O run off the UI thread, and the listener is called from this
			// thread.
			new Thread(new Runnable() {
				public void run() {

					HttpURLConnection http;
					InputStream in = null;

					try {
						URL url = new URL(SharedPreferencesUtils.getWifiDataUrl(appContext) + DB_NAME);
						http = (HttpURLConnection) url.openConnection();
						http.setRequestMethod("GET");
						http.connect();
						LogCat.out(TAG, "getWifiDataFile http.connect");

						// A non-200 reply or a connection error still reports success, with state
						// 2, so the screen goes on with any file already on the device.
						if (http.getResponseCode() != 200) {
							wifiDataSituation = 2;//ネットワーク未接続
							listener.onSuccess();
							LogCat.out(TAG, "getWifiDataFile ネットワーク未接続");
							return;
						}

						LogCat.out(TAG, "getWifiDataFile http完了？");
					} catch (Exception e) {
						wifiDataSituation = 2;//ネットワーク未接続
						listener.onSuccess();
						LogCat.out(TAG, "getWifiDataFile ネットワーク系のエラーが発生");
						return;
					}

					// The old file is deleted only after the connection has answered 200, so a
					// failed connect never removes the current data.
					appContext.deleteFile(file);
					LogCat.out(TAG, "getWifiDataFile Wifiスポットデータファイルを削除");

					FileOutputStream out = null;
					try {
						in = http.getInputStream();
						// Streams the response body into private storage in 4 KB chunks.
						out = appContext.openFileOutput(DB_NAME, Context.MODE_PRIVATE);
						byte[] buf = new byte[4096];
						int siz;

						while (-1 != (siz = in.read(buf))) {
							out.write(buf, 0, siz);
						}

						out.close();
						in.close();
						LogCat.out(TAG, "getWifiDataFile ファイル取得完了？");
					} catch (Exception e) {
						e.printStackTrace();
						// A failure while writing reports onFailed; the finally block still closes
						// both streams and the connection.
						listener.onFailed();
						LogCat.out(TAG, "getWifiDataFile データファイル削除後にエラーが発生");
						return;
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (in != null) {
								in.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						http.disconnect();
					}

					// A missing file after the write also counts as a failure.
					File checkFile = appContext.getFileStreamPath(DB_NAME);
					LogCat.out(TAG, "getWifiDataFile データファイル存在確認");
					if (!checkFile.exists()) {
						listener.onFailed();
						LogCat.out(TAG, "getWifiDataFile データファイルが存在しない");
						return;
					}

					// The time and version are saved only after the file is on disk, so a download
					// that broke off leaves the old time in place and is tried again on the next
					// visit.
					SharedPreferencesUtils.saveWifiLastUpdate(appContext, wifiUpdateTime);
					SharedPreferencesUtils.saveWifiLastUpdateVersion(appContext, 129);
					LogCat.out(TAG, "getWifiDataFile WiFiスポットデータファイルの最終更新日を保存");

					wifiDataSituation = 1;

					LogCat.out(TAG, "getWifiDataFile 完了");

					listener.onSuccess();
				}
			}).start();
		} else {//ダウンロード不要
			// The saved file is current, so the listener runs at once on the caller's thread.
			wifiDataSituation = 3;
			listener.onSuccess();
			LogCat.out(TAG, "getWifiDataFile WiFiスポットデータファイル更新不要");
		}
	}

	/**
	 * onSuccess means the screen can go on with the data it has; onFailed comes only from the
	 * write stage or from a missing file after it.
	 */
	interface GetWifiSpotDataFileListener {
		void onSuccess();

		void onFailed();
	}

	/**
	 * データ展開＆所得を行う。
	 */
	final void makeAppData() {
		// Only state 1, a fresh download, calls createDataBase on the helper; every other state
		// leaves the file as it is.
		if (getActivity().getFileStreamPath(DB_NAME).exists()) {// Database
			if (wifiDataSituation == 1) {
				RbWifispotDataDb db = RbWifispotDataDb.getInstance(getActivity());
				db.createDataBase();
			}
		}

	}

	/**
	 * マルチスレッドの結果判定
	 */
	final synchronized void checkThreadsResult() {
		// Called from onMapReady and from the data callbacks, possibly on the download thread. It
		// is synchronized so the two arrivals cannot both pass the threadsResultChecked test, and
		// nothing happens until both results are set.
		if (!threadsResultChecked && DB_RESULT != UNEXECUT && MAP_RESULT != UNEXECUT) {
			threadsResultChecked = true;
			// Either failure leaves the screen for the home activity, with the same extra that the
			// progress dialog's cancel button passes.
			if (DB_RESULT == FAILED || MAP_RESULT == FAILED) {
				RbSimBaseActivity.setIntentFromActivity();
				Intent intent = new Intent(getActivity().getApplicationContext(), RbHomeActivity.class);
				intent.putExtra("update_check", getActivity().getIntent().getBooleanExtra("update_check", false));
				startActivity(intent);
				getActivity().finish();
				return;
			}

			if (DB_RESULT == SUCCESS && MAP_RESULT == SUCCESS) {

				// The first load searches around the current location with no filter and sorts by
				// distance, matching the spinner's first entry.
				getMatchData("", nowLongitude, nowLatitude);
				inputDataChangeFloat(distance);
				setListData();

				// wifiSpotConnect sleeps for eight seconds on the calling thread before it posts
				// its WebView work.
				if (SharedPreferencesUtils.isAutoWifiOn(getContext())) {
					wifiSpotConnect();
				}

				// Map calls must run on the UI thread, and this method may be running on the
				// download thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mapSetting();
						getNowLocation();
						if (nowLatitude != null
								&& nowLongitude != null
								&& nowLatitude != 0
								&& nowLongitude != 0) {
							// Skipped when the location is zero; mapSetting has already centred
							// the map on the default point.
							moveCamera(nowLatitude, nowLongitude);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Wi-Fiスポット接続設定をする。
	 */
	private void wifiSpotConnect() {
		// Picks the strongest scan result among three fixed SSIDs and builds an open-key
		// configuration for it. It then disables the current network, adds and enables the new
		// one, waits eight seconds, loads a page in the login WebView and fills in the hotspot
		// form. Any exception along the way is printed and ends the method.
		try {

			getSaveAccount = SharedPreferencesUtils.getWifiAccount(getActivity());
			try {
				RbEncryptor encryptor = new RbEncryptor();
				getSavePass = encryptor.decrypt(SharedPreferencesUtils.getWifiPass(getActivity()));
			} catch (Exception e) {
				getSavePass = "";
			}

			final WifiManager wifiManager = (WifiManager) getActivity()
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// startScan only requests a scan; getScanResults below returns the latest results the
			// system holds.
			wifiManager.startScan();
			bestSignal = null;
			WifiInfo connect = wifiManager.getConnectionInfo();

			/**
			 * 電波が届いたAPから最もよいものをセットする処理
			 */
			if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
					&& PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// Scan results are read only when both location permissions are granted; without
				// them bestSignal stays null and the method returns before it changes any network.
				for (ScanResult signal : wifiManager.getScanResults()) {
					if (signal.SSID != null) {
						if (signal.SSID.equals("Wi2") ||
								signal.SSID.equals("wifi_square") ||
								signal.SSID.equals("mobilepoint")) {// 店舗チェック
							// compareSignalLevel returns a negative value when the first level is
							// weaker, so the loop keeps the strongest match.
							if (bestSignal == null
									|| WifiManager.compareSignalLevel(
									bestSignal.level, signal.level) < 0) {
								bestSignal = signal;
							}
						}
					}
				}
			}

			if(bestSignal == null) {
				return;
			}

			// 設定内容
			WifiConfiguration configuration = new WifiConfiguration();
			// WifiConfiguration expects the SSID wrapped in double quotes.
			configuration.SSID = "\"" + bestSignal.SSID + "\""; // SSIDはダブルコーテーションの中にSSIDをいれる
			configuration.status = WifiConfiguration.Status.ENABLED;
			configuration.priority = 100;

			// The first two SSIDs and the third get different auth and cipher settings; all three
			// use KeyMgmt.NONE.
			if (bestSignal.SSID != null) {
				if (bestSignal.SSID.equals("Wi2") ||
						bestSignal.SSID.equals("wifi_square")){// 店舗チェック
					configuration.allowedAuthAlgorithms.clear();
					configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				}
			}

			if (bestSignal.SSID != null && (bestSignal.SSID.equals("mobilepoint"))) {
				configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				// password には必ず指定の文字列が入る
				configuration.wepKeys[0] = "WEP_KEY_PLACEHOLDER";
				configuration.wepTxKeyIndex = 0;
			}

			ConnectivityManager cm = (ConnectivityManager)getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			// The current network is disabled only when some network is active, so that the new
			// configuration can take over.
			if (networkInfo != null) {
				wifiManager.disableNetwork(connect.getNetworkId()); //現在接続しているネットワークを切断
			}
			try {
				// Enables each saved network again without forcing a connection; if
				// getConfiguredNetworks returns null, the loop throws NullPointerException, which
				// is caught.
				for (WifiConfiguration cnf: wifiManager.getConfiguredNetworks()){
					wifiManager.enableNetwork(cnf.networkId, false);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			int networkId = wifiManager.addNetwork(configuration);// 設定内容を追加
			// addNetwork returns -1 on failure; then nothing is enabled, but the wait and the
			// WebView step still run.
			if (networkId != -1) {
				wifiManager.saveConfiguration(); // 設定内容を適用
				wifiManager.updateNetwork(configuration); // WifiConfiguration を更新
				wifiManager.enableNetwork(networkId, true); // 指定したネットワークIDの端末への接続を許可
			}
			
			// Gives the new connection time to come up before the page load.
			Thread.sleep(8000);

			webHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						WebView myWebView = getActivity().findViewById(R.id.webViewlogin);
						// This client is replaced a few lines below; the second client is the one
						// that handles page loads.
						myWebView.setWebViewClient(new WebViewClient());
						// URLにアクセスする
						myWebView.loadUrl("http://www.google.com");
						WebSettings webSettings = myWebView.getSettings();
						webSettings.setJavaScriptEnabled(true);

						myWebView.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView webView,
													String url) {
								super.onPageFinished(webView, url);
								// webViewConnect counts finished page loads. On the first, the
								// form is filled in and submitted; on the second, the URL decides
								// between success and failure; later loads only raise the counter.
								if (webViewConnect == 0) {
									webView.getSettings().setJavaScriptEnabled(true);
									// 入力値はJSの文字列リテラルとして埋め込む
									if (bestSignal.SSID != null &&
											(bestSignal.SSID.equals("Wi2") ||
													bestSignal.SSID.equals("wifi_square"))) {
										webView.evaluateJavascript("javascript:document.getElementById('loginId').value="
												+ JSONObject.quote(getSaveAccount) + ";", null);
										webView.evaluateJavascript("javascript:document.getElementById('password').value="
												+ JSONObject.quote(getSavePass) + ";", null);
										// The field and button lookups differ between the SSID
										// groups, so each branch targets its own page markup.
										webView.evaluateJavascript("javascript:document.getElementById('LoginButton').click();", null);
									} else if (bestSignal.SSID != null &&
											(bestSignal.SSID.equals("mobilepoint"))) {
										webView.evaluateJavascript("javascript:document.getElementsByName('UserName').item(0).value="
												+ JSONObject.quote(getSaveAccount) + ";", null);
										webView.evaluateJavascript("javascript:document.getElementsByName('Password').item(0).value="
												+ JSONObject.quote(getSavePass) + ";", null);
										webView.evaluateJavascript("javascript:document.getElementsByName('button')[0].click();", null);
									}

									// Two seconds after the submit, a URL that still names the
									// start page shows the authentication notice; isAdded guards
									// against the fragment having left by then.
									webHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (!isAdded()) {
												return;
											}
											String myUrl = webView.getUrl();
											if (myUrl.contains("www.google.com")) {
												Toast.makeText(getActivity(),
														getString(R.string.autoconnect_authentication),
														Toast.LENGTH_LONG).show();
											} else if (myUrl.contains("www.google.co.jp")) {
												Toast.makeText(getActivity(),
														getString(R.string.autoconnect_authentication),
														Toast.LENGTH_LONG).show();
											}
										}
									}, 2000);
								}

								if (webViewConnect == 1) {
									String myUrl = webView.getUrl();
									// For example, a second load whose URL contains Top or
									// wrslogin shows the success toast, and any other URL shows
									// the failure toast.
									if (myUrl.contains("Top") || myUrl.contains("wrslogin")) {
										Toast.makeText(getActivity(),
												getString(R.string.autoconnect_success),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getActivity(),
												getString(R.string.autoconnect_failure),
												Toast.LENGTH_SHORT).show();
									}
								}
								webViewConnect++;
							}

							@Override
							public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
								// A page with a certificate error is not loaded.
								handler.cancel();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list and the map markers around the camera centre, throttled by distance from
	 * the last rebuild point. A point 300 m away returns early, while 0.5 m or 600 m rebuilds. The
	 * rebuild point then becomes the camera centre, not the coordinates passed in.
	 */
	private void writeMarker(double latitude, double longitude) {
		try {
			float[] bestDistance = getCalcDistance(updateLatitude,
					updateLongitude, latitude, longitude);
			if (1 < bestDistance[0] && bestDistance[0] < 500) {
				return;
			}
			String sortType; //スポットデータの並び順
			updateLatitude = moveLatitude;
			updateLongitude = moveLongitude;
			// The first query applies the search text for the list; the second, with an empty
			// filter, refills the arrays with every spot in the box for the markers.
			getMatchData(inputSearch, moveLongitude, moveLatitude);
			Spinner Sort = rootView.findViewById(R.id.sortspinner);
			sortType = (String) Sort.getSelectedItem();
			if (sortType.equals(getString(R.string.sort_conditions1))) {
				inputDataChangeFloat(distance);
			} else if (sortType.equals(getString(R.string.sort_conditions2))) {
				inputDataChangeString(spotName);
			}

			setListData();

			getMatchData("", moveLongitude, moveLatitude);

			// Old markers are removed before the new set is added, so the map shows only the spots
			// in the current box.
			for (int i = 0 ; i < markerArray.size(); i++) {
				Marker marker = markerArray.get(i);
				marker.remove();
			}

			markerArray.clear();
			// spotName stays null until the first query that reaches the table.
			if(spotName == null || thisMap == null) {
				return;
			}

			Marker marker;
			for (int b = 0; b < spotName.length; b++) {
				marker = thisMap.addMarker(new MarkerOptions()
								.position(new LatLng(this.latitude[b], this.longitude[b]))
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.map_pin_crimson)));
				markerArray.add(marker);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 電波強度値算出
	 * 
	 * @return 電波強度(%)
	 */
	private Integer getCalcSignalStrength() {

		// Maps RSSI linearly from -111 dBm (0%) to -51 dBm (100%), then clamps to that range.
		// Example: -81 dBm with a ratio of 100/60 gives 100 - 30 × 1.667 = 50%.
		int rssi = info.getRssi();

		int topDbm = -51;
		int bottomDbm = -111;

		int topSignal = 100;
		int bottomSignal = 0;

		float chartRatio = (float) (topSignal - bottomSignal)
				/ (float) (topDbm - bottomDbm);

		float signalStrength = topSignal - (topDbm - rssi) * chartRatio;

		int i = Math.round(signalStrength);

		if (i > 100) {
			i = 100;
		} else if (i < 0) {
			i = 0;
		}
		return i;
	}

	/**
	 * 現在のWi-Fi電波強度を表記する。
	 */
	private void setSignalStrength() {
		// Updates the status text and icon from info; a computed 0% is shown as not connected.
		try {
			String ssid;
			ImageView ConnectIcon = rootView.findViewById(R.id.wificonnect);
			int signalStrength = getCalcSignalStrength();
			// Drops the quotes around the SSID; 0x and <unknown ssid> become empty, and names over
			// 12 characters are cut, so ABCDEFGHIJKLMN becomes ABCDEFGHIJKL....
			ssid = info.getSSID().replace("\"", "");
			if (ssid.equals("0x") || ssid.equals("<unknown ssid>")) {
				ssid = "";
			} else if (ssid.length() > 12) {
				ssid = ssid.substring(0, 12) + "...";
			}

			if (signalStrength == 0) {
				this.signalStrength = getString(R.string.radio_strength) + "："
						+ signalStrength + "%" + "\n" + "("
						+ getString(R.string.spot_unconnected) + ")";

				((TextView) rootView.findViewById(R.id.list_select_text))
						.setText(this.signalStrength);

				((TextView) rootView.findViewById(R.id.list_select_text))
						.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main2));

				ConnectIcon.setImageResource(R.drawable.econnect_icon_wifi_off);
			} else {
				this.signalStrength = getString(R.string.radio_strength) + "："
						+ signalStrength + "%" + "\n" + "(" + ssid
						+ getString(R.string.spot_connecting) + ")";

				((TextView) rootView.findViewById(R.id.list_select_text))
						.setText(this.signalStrength);

				((TextView) rootView.findViewById(R.id.list_select_text))
						.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_main));

				ConnectIcon.setImageResource(R.drawable.econnect_icon_wifi_on);
			}
		} catch(NullPointerException e) {
			// A NullPointerException, such as one from a missing view, is printed and leaves the
			// display as it was.
			e.printStackTrace();
		}
	}

	/**
	 * distanceBetween writes the distance in metres to results[0]; callers use only that element.
	 */
	private float[] getCalcDistance(double nowLatitude, double nowLongitude,
			double latitude, double longitude) {
		float[] results = new float[3];
		Location.distanceBetween(nowLatitude, nowLongitude, latitude, longitude, results);
		return results;
	}

	/**
	 * Queries the spot table inside a box of effectiveRange degrees around the given centre,
	 * matching the text against name or address. A count query sizes the six arrays, then a second
	 * query fills them. Example: a centre at longitude 139.0 and latitude 35.0 gives longitudes
	 * 138.99 to 139.01 and latitudes 34.99 to 35.01.
	 */
	private void getMatchData(String inputSearch,
            Double moveLongitude, Double moveLatitude) {
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		double topLongitude;
		double bottomLongitude;
		double topLatitude;
		double bottomLatitude;

		// Returns with the arrays untouched until the file check has finished.
		if(wifiDataSituation != 1 &&
			wifiDataSituation != 2 &&
			wifiDataSituation != 3) {
			return;
		}

		// A null or zero centre falls back to the default point.
		if (moveLongitude == null || moveLongitude == 0) {
			topLongitude = defaultLongitude - effectiveRange;
			bottomLongitude = defaultLongitude + effectiveRange;
		} else {
			topLongitude = moveLongitude - effectiveRange;
			bottomLongitude = moveLongitude + effectiveRange;
		}

		if (moveLatitude == null || moveLatitude == 0) {
			topLatitude = defaultLatitude + effectiveRange;
			bottomLatitude = defaultLatitude - effectiveRange;
		} else {
			topLatitude = moveLatitude + effectiveRange;
			bottomLatitude = moveLatitude - effectiveRange;
		}

		// 検索文字列はバインド引数で渡す
		String likeWord = "%" + inputSearch + "%";
		// An empty search gives the pattern %%, which matches any non-null name or address.
		String[] likeArgs = new String[] { likeWord, likeWord };

		try {
			boolean tableFlg = isWifiTableExists();
			LogCat.out(TAG, "WiFiスポットデータ格納テーブル存在チェック getMatchData " + String.valueOf(tableFlg));

			// Without the table, the arrays keep their previous contents.
			if (!tableFlg) {
				return;
			}

			String sql = "select count(*) datacount from t_wifispotdata where longitude between '"
					+ topLongitude
					+ "' and '"
					+ bottomLongitude
					+ "' and latitude between '"
					+ bottomLatitude
					+ "' and '"
					+ topLatitude
					+ "' and (storename like ? or storeaddress like ?);";
			cursor1 = getDataBase().rawQuery(sql, likeArgs);
			cursor1.moveToFirst();
			int hitCount = cursor1.getInt(0);
			LogCat.out(TAG, new StringBuilder().append("条件に合致するデータの件数を取得 ").append(String.valueOf(hitCount)).toString());
			// The arrays are replaced before the second query, so a zero count leaves all six
			// empty.
			carrier = new String[hitCount];
			spotName = new String[hitCount];
			address = new String[hitCount];
			latitude = new Double[hitCount];
			longitude = new Double[hitCount];
			distance = new Float[hitCount];

			if (hitCount > 0) {
				sql = "select identification , storename , storeaddress , longitude , latitude from t_wifispotdata where longitude between '"
						+ topLongitude
						+ "' and '"
						+ bottomLongitude
						+ "' and latitude between '"
						+ bottomLatitude
						+ "' and '"
						+ topLatitude
						+ "' and (storename like ? or storeaddress like ?);";
				cursor2 = getDataBase().rawQuery(sql, likeArgs);
				int cnt = 0;
				while (cursor2.moveToNext()) {
					carrier[cnt] = cursor2.getString(0);
					spotName[cnt] = cursor2.getString(1);
					address[cnt] = cursor2.getString(2);

					try {
						// Column 4 is latitude and column 3 is longitude; an empty value becomes
						// 0.0, and a parse failure zeroes both.
						if (cursor2.getString(4).length() == 0) {
							latitude[cnt] = 0.0;
						} else {
							latitude[cnt] = Double.parseDouble(cursor2.getString(4));
						}
						if (cursor2.getString(3).length() == 0) {
							longitude[cnt] = 0.0;
						} else {
							longitude[cnt] = Double.parseDouble(cursor2.getString(3));
						}
					} catch (NumberFormatException e) {
						latitude[cnt] = 0.0;
						longitude[cnt] = 0.0;
					}
					try {
						// Distance is measured from the device position in the fields, not from
						// the search centre; when either coordinate is zero or null, the distance
						// is 0.
						if (nowLatitude != null && nowLongitude != null && nowLatitude != 0) {
							if (nowLongitude != 0) {
								float[] bestDistance = getCalcDistance(
										nowLatitude, nowLongitude, latitude[cnt],
										longitude[cnt]);
								distance[cnt] = bestDistance[0];
							} else {
								distance[cnt] = (float) 0.0;
							}
						} else {
							distance[cnt] = (float) 0.0;
						}
					} catch (NullPointerException e) {
						distance[cnt] = (float) 0.0;
					}

					cnt++;

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor1 != null) {
				cursor1.close();
			}
			if(cursor2 != null) {
				cursor2.close();
			}
		}
	}

	/**
	 * Sorts the parallel arrays together by spot name. Each row is copied into RbWifispotSortData
	 * and sorted, then written back by splitting its toString on commas into carrier, name,
	 * address, latitude, longitude and distance. When parsing fails, that row's coordinates and
	 * distance become 0.
	 */
	private void inputDataChangeString(String[] item) {

		List<RbWifispotSortData> sortList = new ArrayList<>();
		if(item == null) {
			return;
		}
		try {
			for (int i = 0; i < item.length; i++) {
				RbWifispotSortData sortData = new RbWifispotSortData();
				sortData.setCarrier(carrier[i]);
				sortData.setSpotname(spotName[i]);
				sortData.setAddress(address[i]);
				sortData.setLatitude(latitude[i]);
				sortData.setLongitude(longitude[i]);
				sortData.setDistance(distance[i]);

				sortList.add(sortData);
			}

			// compareTo orders names by UTF-16 code unit values.
			Collections.sort(sortList, new Comparator<RbWifispotSortData>() {
				public int compare(RbWifispotSortData o1, RbWifispotSortData o2) {
					return (o1.getSpotname()).compareTo(o2.getSpotname());
				}
			});

			for (int i = 0; i < sortList.size(); i++) {

				String str = sortList.get(i).toString();
				// A limit of -1 keeps trailing empty fields, so an empty value at the end still
				// yields a full set of entries.
				String array[] = str.split(",", -1);

				try {
					carrier[i] = array[0];
					spotName[i] = array[1];
					address[i] = array[2];
					latitude[i] = Double.parseDouble(array[3]);
					longitude[i] = Double.parseDouble(array[4]);
					distance[i] = Float.parseFloat(array[5]);
				} catch (Exception e) {
					latitude[i] = 0.0;
					longitude[i] = 0.0;
					distance[i] = (float) 0.0;
				}

			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same copy, sort and write-back as inputDataChangeString, ordered by ascending
	 * distance through Float.compare. Spots with no device location all have distance 0 and keep
	 * their relative order, since Collections.sort is stable.
	 */
	private void inputDataChangeFloat(Float[] itemFloat) {

		List<RbWifispotSortData> sortList = new ArrayList<>();
		if(itemFloat == null) {
			return;
		}
		try {
			for (int j = 0; j < itemFloat.length; j++) {
				RbWifispotSortData sortData = new RbWifispotSortData();
				sortData.setCarrier(carrier[j]);
				sortData.setSpotname(spotName[j]);
				sortData.setAddress(address[j]);
				sortData.setLatitude(latitude[j]);
				sortData.setLongitude(longitude[j]);
				sortData.setDistance(distance[j]);

				sortList.add(sortData);
			}

			Collections.sort(sortList, new Comparator<RbWifispotSortData>() {
				public int compare(RbWifispotSortData o1, RbWifispotSortData o2) {
					return (Float.compare(o1.getDistance(),o2.getDistance()));
				}
			});

			for (int k = 0; k < sortList.size(); k++) {

				String str = sortList.get(k).toString();
				String array[] = str.split(",", -1);

				try {
					carrier[k] = array[0];
					spotName[k] = array[1];
					address[k] = array[2];
					latitude[k] = Double.parseDouble(array[3]);
					longitude[k] = Double.parseDouble(array[4]);
					distance[k] = Float.parseFloat(array[5]);
				} catch (Exception e) {
					latitude[k] = 0.0;
					longitude[k] = 0.0;
					distance[k] = (float) 0.0;
				}

			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * Copies the arrays into row maps so the adapter no longer depends on them. Carrier, Spotname
	 * and Address are shown, while Latitude and Longitude are kept for the row-click handler.
	 */
	private void setListData() {
		List<Map<String, String>> data = new ArrayList<>();

		if(spotName == null) {
			return;
		}
		for (int i = 0; i < spotName.length; i++) {
			Map<String, String> item = new HashMap<>();
			item.put("Carrier", carrier[i]);
			item.put("Spotname", spotName[i]);
			item.put("Address", address[i]);
			item.put("Latitude", String.valueOf(latitude[i]));
			item.put("Longitude", String.valueOf(longitude[i]));
			item.put("Distance", String.valueOf(distance[i]));
			data.add(item);
		}

		// Checked after the rows are built, because the download thread can outlive the activity.
		if(getActivity() == null) {
			return;
		}
		adapter = new SimpleAdapter(getActivity(), data,
				R.layout.fragment_wifilist, new String[] { "Carrier",
						"Spotname", "Address" }, new int[] { R.id.Carrier,
						R.id.Spotname, R.id.Address });
		// the download thread also gets here: views only on the UI thread
		getActivity().runOnUiThread(() -> listView.setAdapter(adapter));
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().findViewById(R.id.action_bar_rakutenconfig)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Every ten seconds, first after ten seconds, the timer thread posts a refresh of info and the
	 * signal text to mHandler, which belongs to the thread that runs onStart.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mHandler = new Handler();
		timer = new Timer();
		
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(() -> {
					info = wifi.getConnectionInfo();
					setSignalStrength();
				});
			}
		}, 10000, 10000);// 10秒ごとに実行
	}

	/**
	 * Stops the signal refresh and hides the action bar button that onResume shows.
	 */
	@Override
	public void onStop() {
		super.onStop();
		timer.cancel();
		getActivity().findViewById(R.id.action_bar_rakutenconfig)
				.setVisibility(View.INVISIBLE);
	}

	/**
	 * Stops location updates and restores the subtitle saved in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(subTitle);
	}

	/**
	 * A fix moves every coordinate pair to the device position, stops further updates when a
	 * location permission is granted, centres the camera and rebuilds the markers. Because
	 * updateLatitude now equals the point, the distance is 0, so writeMarker's distance check lets
	 * the rebuild run.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}

		nowLatitude = location.getLatitude();
		nowLongitude = location.getLongitude();
		moveLatitude = location.getLatitude();
		moveLongitude = location.getLongitude();
		updateLatitude = location.getLatitude();
		updateLongitude = location.getLongitude();
		// 1.現在位置情報の取得が完了したら取得停止
		if (mLocationManager != null && getActivity() != null) {
			if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
					|| PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
				mLocationManager.removeUpdates(this);
			}
		}

		// 2.現在位置情報が取得できているので、緯度経度を地図上に表示
		moveCamera(nowLatitude, nowLongitude);
		// 3.現在地にマーカーを表示
		writeMarker(nowLatitude, nowLongitude);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	/**
	 * May run before or after the data path finishes; checkThreadsResult goes on only when both
	 * have reported.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		thisMap = googleMap;
		MAP_RESULT = SUCCESS;
		checkThreadsResult();
	}
	
	/**
	 * Called once on the UI thread after both paths succeed. It centres on the default point,
	 * turns on the location dot when both permissions are granted while hiding the built-in
	 * button, and wires the camera, info-window and click listeners.
	 */
	private void mapSetting() {
		// ＜地図表示＞
		moveCamera(defaultLatitude, defaultLongitude);

		// 現在地表示と現在の位置ボタン設定
		if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
				&& PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
			thisMap.setMyLocationEnabled(true);
			thisMap.getUiSettings().setMyLocationButtonEnabled(false);
		}

		// タッチした時
		thisMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition arg0) {
				// Each camera move updates the search centre and asks writeMarker to rebuild.
				LatLng point = arg0.target;
				moveLatitude = point.latitude;
				moveLongitude = point.longitude;
				writeMarker(point.latitude, point.longitude);

			}

		});

		// マーカーをmapに追加し、カスタムinfowindowを表示
		thisMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoContents(Marker marker) {

				// Looks up the spot by an exact coordinate match on the marker position. If
				// several rows match, the last row's text is shown; with no match, the layout is
				// returned unfilled.
				View rootView = (getActivity().getLayoutInflater())
						.inflate(R.layout.info_window, null);

				LatLng point = marker.getPosition();
				String identification;
				String storeName;
				String storeAddress;
				Cursor cursor = null;

				boolean tableFlg = isWifiTableExists();
				if (!tableFlg) {
					return rootView;
				}

				try {
					String sql1 = "select identification , storename , storeaddress from t_wifispotdata where longitude = '"
							+ point.longitude + "' and latitude = '" + point.latitude + "';";

					cursor = getDataBase().rawQuery(sql1, null);

					while (cursor.moveToNext()) {
						identification = cursor.getString(0);
						storeName = cursor.getString(1);
						storeAddress = cursor.getString(2);
						((TextView) rootView.findViewById(R.id.info_carrier))
								.setText(identification);
						((ImageView) rootView.findViewById(R.id.info_image))
								.setImageResource(R.drawable.map_dialog_btn_close);
						((TextView) rootView.findViewById(R.id.info_spotname))
								.setText(storeName);
						((TextView) rootView.findViewById(R.id.info_address))
								.setText(storeAddress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				return rootView;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default window frame around the view from
				// getInfoContents.
				return null;
			}
		});

		thisMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker arg0) {

				// A tap on the window only closes it.
				arg0.hideInfoWindow();
			}
		});
	}

	/**
	 * Requests coarse, low-power fixes from the best enabled provider, at most every ten seconds
	 * and with no minimum distance; onLocationChanged stops the updates after the first fix.
	 */
	private void getNowLocation() {
		// 現在位置の情報を取得する
		mLocationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);

		// 測位条件を作成する
		// →Criteria は測位条件をセットするためのクラスです。
		Criteria criteria = new Criteria();
		// 測位条件として、測位精度を指定する
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// 測位条件として、低消費電力を指定する
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider = mLocationManager.getBestProvider(criteria, true);
		if (mLocationManager == null) {
			return;
		}

		if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
				|| PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
			mLocationManager.requestLocationUpdates(provider, 10000,
					0, this);
		}
	}

	/**
	 * カメラを移動する。
	 * @param latitude latitude
	 * @param longitude longitude
	 */
	private void moveCamera(double latitude, double longitude) {
		// Jumps without animation to zoom 16, and does nothing before the map is ready.
		if (thisMap == null) {
			return;
		}
		CameraUpdate moveCamera = CameraUpdateFactory.newLatLngZoom(
				new LatLng(latitude, longitude), 16);
		thisMap.moveCamera(moveCamera);// マップ移動
	}
	
	/**
	 * Opens the readable database once and keeps it in db for all later queries.
	 */
	private SQLiteDatabase getDataBase() {
		if (db == null) {
			RbWifispotDataDb dbHelper = RbWifispotDataDb.getInstance(getActivity());
			db = dbHelper.getReadableDatabase();
		}
		return db;
	}

	/**
	 * Checks sqlite_master for t_wifispotdata, so queries against a file without that table are
	 * skipped.
	 */
	private boolean isWifiTableExists() {
		boolean table = false;
		Cursor cursor = null;
		try {
			String sql2 = "select count(*) from sqlite_master where type = 'table' and name = 't_wifispotdata';";
			cursor = getDataBase().rawQuery(sql2, null);
			cursor.moveToFirst();

			Integer tableCnt = cursor.getInt(0);
			LogCat.out(TAG, "WiFiスポットデータ格納テーブル存在チェック " + tableCnt);
			table = (tableCnt != 0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return table;
	}

	/**
	 * Clears the saved update time when the saved version is below NEED_UPDATE_DB_VERSION, so
	 * getWifiDataFile sees null and downloads.
	 */
	private void resetWifiDBGetDate() {
		int lastUpdateVersion = SharedPreferencesUtils.getWifiLastUpdateVersion(getContext());
		if(lastUpdateVersion < NEED_UPDATE_DB_VERSION) {
			SharedPreferencesUtils.saveWifiLastUpdate(getContext(), null);
		}
	}

	/**
	 * A NullPointerException, such as when the fragment is detached, is ignored.
	 */
	private void hideKeyboard() {
		try {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		} catch(NullPointerException e) {
			//処理なし
		}
	}

}
