/*
 * Builds the about page: the host app's own name and icon, link buttons for rating, more apps,
 * privacy, a website and a social page, and a flexbox grid of other apps. onCreateView loads the
 * host app and developer records from the Repository, wires every button to openUrl or shareApp,
 * and then calls observeApps. observeApps is called again on every onResume. It joins baseQuery,
 * filter and orderBy into SQL for the ChapterViewModel, and an AppsListObserver submits the
 * LiveData results to the adapter. openUrl tries a primary link and then a fallback, and shareApp
 * shares an app's icon with its owner name as text.
 */
package app.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;
import app.model.DeveloperInfo;
import app.storage.db.DatabaseHelper;
import app.storage.db.Repository;
import app.ui.viewmodel.ChapterViewModel;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.alrezo.egypt_novels.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AppsFragment extends Fragment {

    public Context context;
    public ChapterViewModel appsViewModel;
    public RecyclerView appsList;
    /**
     * Excludes rows with status -1 and the host app's own package. filter is appended directly
     * after this, so any filter text must start with its own leading operator.
     */
    public String baseQuery = "select * from ap_apps where status <> -1 and pkg not in ('com.alrezo.egypt_novels') ";
    public String query = "";
    public String filter = "";
    /**
     * The surrounding spaces let it join the strings on either side; only the 30 rows with the
     * highest account value are listed.
     */
    public String orderBy = " order by ap_apps.account DESC limit 30  ";
    public AppInfo appInfo;
    public DeveloperInfo developerInfo;
    public TextView nameText;
    public RoundedImageView appPhoto;
    public Repository repository;
    public DatabaseHelper database;
    public AppsAdapter adapter;
    public ImageButton facebookButton, webButton;
    public FlexboxLayoutManager layoutManager;
    public LinearLayout shareButton, rateButton1,rateButton2, privacyButton, moreButton;


    public AppsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        context = getContext();
        appsViewModel = new ViewModelProvider(this).get(ChapterViewModel.class);
        repository = new Repository(context);
        database = DatabaseHelper.getInstance(context);
        appsViewModel.setRepository(database);
        // The about header depends on this row, which is looked up by the host app's own package
        // name.
        appInfo = repository.getAppByPackage("com.alrezo.egypt_novels");
        developerInfo = repository.getDevInfo();
        appsList = view.findViewById(R.id.apps_rv);
        nameText = view.findViewById(R.id.about_app_name);
        nameText.setText(appInfo.name);
        appPhoto = view.findViewById(R.id.about_app_photo);
        byte[] bitmapdata = appInfo.iconBytes;
        if (bitmapdata != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
            appPhoto.setImageBitmap(bitmap);
        }

        facebookButton = view.findViewById(R.id.facebook_btn);
        webButton = view.findViewById(R.id.web_btn);
        shareButton = view.findViewById(R.id.share_btn);
        rateButton1 = view.findViewById(R.id.rate_btn_1);
        rateButton2 = view.findViewById(R.id.rate_btn_2);
        privacyButton = view.findViewById(R.id.privacy_btn);
        moreButton = view.findViewById(R.id.more_btn);

        //config list
        layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexWrap(1);
        layoutManager.setJustifyContent(4);
        appsList.setHasFixedSize(false);
        appsList.setLayoutManager(layoutManager);

        adapter = new AppsAdapter();
        adapter.initDatabase(context);
        // With no item animator, list replacements after each resume appear without change
        // animations.
        appsList.setItemAnimator(null);
        appsList.setAdapter(adapter);

        /**
         * open the clicked app's page, share it from its share button
         */
        adapter.listener =  new AppsAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(int pos) {
                // The tapped row is read again from the repository by package name, so the link
                // comes from the stored record rather than the list copy.
                AppInfo appInfo = adapter.getCurrentList().get(pos);
                AppInfo app = repository.getAppByPackage(appInfo.packageName);
                // filePath is tried as the link and cacheKey as the fallback, the same pair the
                // rate buttons use for the host app.
                openUrl(app.filePath, app.cacheKey);


            }

            @Override
            public void onShareClick(int pos) {
                AppInfo appInfo = adapter.getCurrentList().get(pos);
                shareApp(appInfo);
            }
        };

        moreButton.setOnClickListener(v->{
            // Uses downloadUrl as the first choice and localPath as the fallback.
            openUrl(appInfo.downloadUrl, appInfo.localPath);
        });

        rateButton1.setOnClickListener(v->{
            openUrl(appInfo.filePath, appInfo.cacheKey);
        });
        rateButton2.setOnClickListener(v->{
            openUrl(appInfo.filePath, appInfo.cacheKey);
        });
        privacyButton.setOnClickListener(v->{
            // The privacy link serves as both primary and fallback. If the first attempt fails,
            // the same intent is tried again and then ends in the chooser.
            openUrl(developerInfo.privacy, developerInfo.privacy);
        });

        shareButton.setOnClickListener(v -> shareApp(appInfo));
        facebookButton.setOnClickListener(v -> {
            PackageManager packageManager = context.getPackageManager();
            Context appContext = context;
            // The page address is two string resources joined with no separator.
            String facebookUrl = context.getString(R.string.fb_url) + context.getString(R.string.fb_pg);
            Uri webUri = Uri.parse(facebookUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                if (applicationInfo.enabled) {
                      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal" + "/f?href=" + facebookUrl));
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            appContext.startActivity(intent);
        });

        webButton.setOnClickListener(v -> {
            openUrl(context.getString(R.string.dev_website), context.getString(R.string.dev_website));
        });

        observeApps();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends the query again and registers a fresh observer with this fragment as
        // owner.
        observeApps();
    }

    /**
     * share the app's icon with its text, or only the text when the icon can't be saved
     */
    public final void shareApp(AppInfo app) {
        // The icon comes from the stored record for the package, not from the passed object, so
        // callers only need packageName set.
        AppInfo appInfo = repository.getAppByPackage(app.packageName);
        Uri imgUri;
        Intent shareIntent = new Intent();
        byte[] image = appInfo.iconBytes;
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        // saveBitmap receives null when there are no icon bytes; a null Uri selects the text-only
        // share below.
        imgUri = repository.saveBitmap(bitmap);
        if (imgUri != null) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, appInfo.ownerName);
            shareIntent.setType("image/*");
            // The read grant lets the receiving app open the saved image Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, appInfo.ownerName);
        }
          // The chooser title comes from a string resource; both branches share the app's
          // ownerName as text.
          context.startActivity(Intent.createChooser(shareIntent, getString(R.string.share_text)));
    }


    public final void observeApps() {
        // Rebuilt from its three parts on each call, so a changed filter takes effect the next
        // time this runs.
        query = baseQuery + filter + orderBy;
        appsViewModel.setAuthorQuery(query);
        final androidx.lifecycle.Observer authorResultObserver = new AppsListObserver(this);
        appsViewModel.getAuthorResults().observe(this,  authorResultObserver);
    }

    /**
     * Example: if no activity handles url, the fallback intent is started. If that also fails, the
     * same fallback intent is wrapped in a chooser, and an exception from that last start is not
     * caught.
     */
    public final void openUrl(String url, String fallback) {
        try {
            context.startActivity(repository.createViewIntent(url));
        } catch (ActivityNotFoundException anfe) {
            Intent intent = repository.createViewIntent(fallback);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException noApp) {
                context.startActivity(Intent.createChooser(intent, null));
            }
        }
    }

}
