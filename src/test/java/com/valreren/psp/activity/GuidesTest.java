/*
 * Opens the hotel and travel guides through the main page's bridge, as a later start does, and
 * checks the content the screens load from server. Hotel checks cover list paging, the hotel page,
 * the picture pager and the call confirmation. Travel checks follow types, then trips, then one
 * trip's routes. Pictures are identified by their size and by one pixel's colour compared with the
 * hex colour that server serves.
 */
package com.valreren.psp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.valreren.psp.PspScreens;
import com.valreren.psp.view.XListViewFooter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The hotel and travel guides, opened from the main page as the app does, over the PSP stand-in's catalogue. */
public class GuidesTest extends PspScreens {

	@Test
	public void hotelListPagesToTheEndAndOpensAHotel() throws Exception {
		// The first page holds 10 hotels. The row at child index 1 is the first hotel, because
		// child 0 is not a data row.
		ServiceHotelActivity hotels = open("hotel", ServiceHotelActivity.class);
		ListView list = (ListView) hotels.findViewById(R.id.listView_hotel_service);
		assertEquals(10, rows(list));
		assertEquals("空港假日酒店", text(list.getChildAt(1), R.id.textView_hotellist_name));
		assertEquals("好评4星", text(list.getChildAt(1), R.id.textView_hotellist_prace));
		assertEquals("暂无评价", text(list.getChildAt(3), R.id.textView_hotellist_prace));

		// The footer view comes from the adapter's last position. One tap loads the remaining 2
		// hotels (10 to 12). A second tap gets the "loaded" toast and no more rows.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		tap(footer);
		waitFor(() -> rows(list) == 12);
		tap(footer);
		waitForToast("已加载完成");
		assertEquals(12, rows(list));
		assertEquals(View.GONE, XListViewFooter.mHintView.getVisibility());
		// Three "036" requests in total: one for the first page, and one for each footer tap.
		assertEquals(3, server.count("036"));

		// Position 2 is the second hotel, whose uuid must be passed on as "h02".
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent item = next(hotels);
		assertEquals(HotelItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("h02", item.getStringExtra("uuid"));
	}

	@Test
	public void hotelShowsItsFactsStarsAndPictures() throws Exception {
		HotelItemActivity hotel = hotel();
		assertEquals("空港假日酒店", text(hotel, R.id.textView_hotelitem_name));
		assertEquals("免费接送机 含早餐", text(hotel, R.id.textView_hotelitem_serv));
		assertEquals("268", text(hotel, R.id.textView_hotelitem_price));
		assertEquals("机场路1号", text(hotel, R.id.textView_hotelitem_addr));
		RatingBar stars = (RatingBar) hotel.findViewById(R.id.ratingbar_hungryitem);
		assertEquals(4f, stars.getRating(), 0f);
		assertEquals(5, stars.getNumStars());

		ViewGroup grid = (ViewGroup) hotel.findViewById(R.id.gradView_hotelitem_show);
		String[] colours = { "1e88e5", "43a047", "fb8c00" };
		// The wait lasts until the third picture has actually been served, not just until the grid
		// has three children. Until then the pictures may still be placeholders.
		waitFor(() -> grid.getChildCount() == 3 && served((ImageView) grid.getChildAt(2)) != null);
		for (int i = 0; i < 3; i++)
			assertPicture(colours[i], (ImageView) grid.getChildAt(i));
		// The header icon shows the same picture as the first grid cell.
		assertPicture("1e88e5", (ImageView) hotel.findViewById(R.id.imageView_hotelitem_icon));
	}

	@Test
	public void aPictureOpensThePagerAtThatPicture() throws Exception {
		HotelItemActivity hotel = hotel();
		AdapterView<?> grid = (AdapterView<?>) hotel.findViewById(R.id.gradView_hotelitem_show);
		waitFor(() -> grid.getChildCount() == 3);
		// Clicking the second picture must pass all three URLs in order and open the pager at
		// index 1. The indicator counts from 1, so it reads "2/3".
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent shown = next(hotel);
		assertEquals(Arrays.asList(server.pictureUrl("1e88e5"), server.pictureUrl("43a047"), server.pictureUrl("fb8c00")),
				shown.getStringArrayListExtra("image_urls"));

		ImagePagerActivity pager = start(ImagePagerActivity.class, shown);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", text(pager, R.id.indicator));
	}

	@Test
	public void detailAsksThenCallsTheHotel() throws Exception {
		HotelItemActivity hotel = hotel();
		ViewGroup bar = (ViewGroup) hotel.findViewById(R.id.textView_hotelitem_name).getParent();
		// Child 2 of the bar that holds the hotel's name opens the detail screen.
		tap(bar.getChildAt(2));
		HotelItemDetailActivity detail = start(HotelItemDetailActivity.class, next(hotel));
		assertEquals("空港假日酒店", text(detail, R.id.textView_hotelitemdetail_name));
		assertEquals("距T1航站楼1公里", text(detail, R.id.textView_hotelitemdetail_posi));

		tap(detail.findViewById(R.id.textView_hotelitemdetail_tel));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要拨打电话么？", shadowOf(ask).getMessage().toString());
		// Until the dialog is confirmed, no call Intent is started.
		assertNull(next(detail));
		tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent call = next(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02088880001", call.getDataString());
	}

	@Test
	public void travelTypesLeadToTripsOfThatTypeAndATripWithItsRoutes() throws Exception {
		// Row 1 is the first type and row 2 the second, so clicking position 1 opens "城市观光".
		ServiceTravelActivity types = open("tourism", ServiceTravelActivity.class);
		ListView typeList = (ListView) types.findViewById(R.id.listView_travellist_service);
		assertEquals(2, rows(typeList));
		assertEquals("山水自然", text(typeList.getChildAt(2), R.id.textView_travellist_type));

		typeList.performItemClick(typeList.getChildAt(1), 1, 1);
		TravelTypeActivity trips = start(TravelTypeActivity.class, next(types));
		assertEquals("城市观光", text(trips, R.id.tv_traveltype_title));
		ListView tripList = (ListView) trips.findViewById(R.id.listView_traveltype_service);
		// The trip list is filled only after its request returns, so rows are counted once an
		// adapter is set.
		waitFor(() -> tripList.getAdapter() != null);
		assertEquals(2, rows(tripList));
		assertEquals("江边夜游  ￥80起", text(tripList.getChildAt(2), R.id.textView_travellist_type));

		tripList.performItemClick(tripList.getChildAt(1), 1, 1);
		TravelDetailActivity trip = start(TravelDetailActivity.class, next(trips));
		// Waiting for both the name and the served picture avoids checking a half-filled screen.
		waitFor(() -> !text(trip, R.id.tv_cna).isEmpty() && served((ImageView) trip.findViewById(R.id.iv_traveldetail_icon)) != null);
		assertEquals("老城一日游", text(trip, R.id.tv_traveltype_title));
		assertEquals("老城一日游", text(trip, R.id.tv_cna));
		assertEquals("120", text(trip, R.id.tv_mpc));
		assertEquals("步行游览老城的街巷、博物馆和夜市。", text(trip, R.id.tv_desc));
		assertEquals(4f, ((RatingBar) trip.findViewById(R.id.rb_prai)).getRating(), 0f);
		assertPicture("f4511e", (ImageView) trip.findViewById(R.id.iv_traveldetail_icon));
		ViewGroup routes = (ViewGroup) trip.findViewById(R.id.ll_routes);
		// The routes container has 3 children, and child 1 holds the second route's time, place
		// and description.
		assertEquals(3, routes.getChildCount());
		assertEquals("13:00  老街", text(routes.getChildAt(1), R.id.tv_routes_title));
		assertEquals("自由活动和午餐。", text(routes.getChildAt(1), R.id.tv_routes_desc));
	}

	/** Opens a guide from the main page's link, as a later start (no tutorial) does, and waits for its first page. */
	private <T extends Activity> T open(String link, Class<T> screen) throws Exception {
		context.getSharedPreferences("teach", 0).edit().putString("teach", "Y").commit();
		MainFragment main = launch();
		bridge(web(main, R.id.webViewMain)).jumpPage("", link);
		Intent intent = next(main);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T guide = start(screen, intent);
		waitFor(() -> firstList(guide).getAdapter() != null && firstList(guide).getChildCount() > 1);
		return guide;
	}

	/** The first hotel of the list, opened from its row. */
	private HotelItemActivity hotel() throws Exception {
		ServiceHotelActivity hotels = open("hotel", ServiceHotelActivity.class);
		ListView list = firstList(hotels);
		list.performItemClick(list.getChildAt(1), 1, 1);
		HotelItemActivity hotel = start(HotelItemActivity.class, next(hotels));
		waitFor(() -> !text(hotel, R.id.textView_hotelitem_name).isEmpty());
		return hotel;
	}

	/**
	 * Hotel screens use one list id and travel screens another. Whichever is present is returned.
	 */
	private static ListView firstList(Activity a) {
		View v = a.findViewById(R.id.listView_hotel_service);
		return (ListView) (v != null ? v : a.findViewById(R.id.listView_travellist_service));
	}

	/**
	 * Counts data rows only. For example, 12 hotels plus the header and the paging footer give a
	 * count of 14 and a result of 12.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}


	/** The bitmap that BitmapUtils put into the view from the stand-in (60x45), or null. */
	private static Bitmap served(ImageView v) {
		Drawable d = v.getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		return b != null && b.getWidth() == 60 ? b : null;
	}

	private static void assertPicture(String colour, ImageView v) {
		Bitmap b = served(v);
		// OR-ing in 0xff000000 adds full alpha to the parsed RGB value. For example, "1e88e5" must
		// read as 0xff1e88e5 at pixel (30, 20).
		assertEquals(0xff000000 | Integer.parseInt(colour, 16), b.getPixel(30, 20));
	}
}
