/*
 * Robolectric tests for the material library against a replacement server, whose in-memory
 * pictures and materials in ComponentHandlers are checked after each action. Activities are opened
 * through the router or from the intent a previous activity started. Picker results are fed back
 * with receiveResult to complete the round trip by hand. Loads and uploads are awaited by polling,
 * and some tests replace endpoints to delay, fail or refuse requests.
 */
package com.pelnetro.bigapp.component.accomponentitemmaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appcan.activity.MainActivity;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.AddMateriallActivity;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialListActivity;
import com.pelnetro.bigapp.component.accomponentitemmaterial.activity.MaterialTypeSelectListActivity;
import com.pelnetro.bigapp.component.accomponentitemmaterial.fragment.PicMaterialFragment;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.common.activity.CommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import server.ComponentHandlers;
import server.ReplacementServer;
import server.Wait;

/** The material library's tile, pictures page and adding (with the type select), from the main screen and the router. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
    /**
     * The Robolectric application, used here for intents, permission grants and the cache
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    private static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // Checks that the intent targets the expected class before building it, so a wrong
        // navigation fails here instead of building the wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static RecyclerView awaitRows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(com.pelnetro.common.R.id.pull_list_recycler);
        // Waits for both adapter items and laid-out child views, because the tests click child
        // views that exist only after layout.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count && list.getChildCount() >= count);
        return list;
    }

    private static void clickDialogButton(int id) {
        // Acts on the most recently shown dialog, so it must be called right after the action that
        // opens it.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void theTileOpensLoginWhenLoggedOutAndTheListAfterLogin() {
        Intent page = new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_PAGE_ID, "material");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        // Clicking the tile while logged out is expected to start the login activity rather than
        // the list.
        main.findViewById(R.id.layout_wrapper).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the login page answers its caller when it closes after a successful login
        CommonActivity.getRouterCallback(LoginActivity.class.getName()).callback(new RouterCallback.Result<>(0, null, true));
        assertEquals(MaterialListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTwoPicturesSelectedBeforeScrollingRemovesOnlyThem() {
        for (int i = 4; i <= 30; i++) { // three pages, more than the screen shows
            // Each new key reuses p2's stored value, so the server holds 30 pictures, the count
            // awaited below.
            ComponentHandlers.pictures.put("p" + i, ComponentHandlers.pictures.get("p2"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This router URI asks the material component to start its list activity. The started
        // intent is then opened by hand.
        ACRouter.getACRouter().getmClient().invoke(main, new ACUri("ACComponentItemMaterial://method/startMaterialListActivity"), null);
        MaterialListActivity activity = open(MaterialListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = awaitRows(activity, 3);
        // Edit mode is entered first so that the row clicks below select pictures.
        activity.findViewById(R.id.material_edit_tv).performClick();
        list.getChildAt(0).findViewById(R.id.pic_material_select_rl).performClick();
        list.getChildAt(2).findViewById(R.id.pic_material_select_rl).performClick();
        PicMaterialFragment pictures = (PicMaterialFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Scrolls to the end on every poll, so the list keeps requesting further pages until all
        // 30 are held.
        Wait.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return pictures.getDataSize() == 30;
        });
        list.scrollToPosition(0);
        // Waits until the first visible child is position 0 again, so that getChildAt(row) below
        // maps to adapter rows 0 to 2.
        Wait.until(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        for (int row = 0; row < 3; row++) {
            // Rows 0 and 2 must still be selected and row 1 must not be, showing that the
            // selection survived paging and rebinding.
            assertEquals(row != 1, list.getChildAt(row).findViewById(R.id.pic_material_select_view).isSelected());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_rl).getVisibility());
        activity.findViewById(R.id.del_button).performClick();
        clickDialogButton(com.pelnetro.common.R.id.pop_dialog_ok);
        // 30 minus the two selected gives 28 on the server. p1 and p3 being gone shows the first
        // and third rows mapped to them.
        Wait.until(() -> ComponentHandlers.pictures.size() == 28);
        assertFalse(ComponentHandlers.pictures.containsKey("p1") || ComponentHandlers.pictures.containsKey("p3"));
        Wait.until(() -> pictures.getDataSize() == 28);
    }

    /** The pictures page after a rotation: the restored page and its list take the edit mode, the selection and the delete. */
    @Test
    public void theRecreatedListStillDeletes() {
        // Counted at the start, so the delete can be checked as exactly one fewer whatever the
        // seed holds.
        int seeded = ComponentHandlers.pictures.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(main, new ACUri("ACComponentItemMaterial://method/startMaterialListActivity"), null);
        ActivityController<MaterialListActivity> screen = Robolectric.buildActivity(MaterialListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        awaitRows(screen.get(), 2);
        // recreate destroys and rebuilds the activity as a configuration change does, so the rows
        // are awaited again on the new instance.
        MaterialListActivity activity = screen.recreate().get();
        RecyclerView list = awaitRows(activity, 2);
        activity.findViewById(R.id.material_edit_tv).performClick();
        list.getChildAt(0).findViewById(R.id.pic_material_select_rl).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_rl).getVisibility());
        // Exactly one fragment must exist after recreation, so a restored fragment and a newly
        // added one are not both present.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        activity.findViewById(R.id.del_button).performClick();
        clickDialogButton(com.pelnetro.common.R.id.pop_dialog_ok);
        Wait.until(() -> ComponentHandlers.pictures.size() == seeded - 1);
    }

    private void pickTwoPhotos(AddMateriallActivity add) throws Exception {
        // Takes the photo chooser request the add activity has started, then answers it with two
        // files.
        ShadowActivity.IntentForResult forPhotos = shadowOf(add).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // The third byte is the loop index, so the two files' contents differ.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            }
            paths.add(photo.getPath());
        }
        // The chooser's result carries the file paths under PhotoChooser.KEY_DATA.
        shadowOf(add).receiveResult(forPhotos.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoChooser.KEY_DATA, paths));
    }

    @Test
    public void savingPickedPhotosAddsThemToTheChosenCategory() throws Exception {
        // Granted first, so the whole flow runs with the storage permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MaterialListActivity materials = open(MaterialListActivity.class, new Intent(app, MaterialListActivity.class));
        materials.findViewById(R.id.material_add_tv).performClick();
        ShadowActivity.IntentForResult forCategory = shadowOf(materials).getNextStartedActivityForResult();
        MaterialTypeSelectListActivity categories = open(MaterialTypeSelectListActivity.class, forCategory.intent);
        awaitRows(categories, 3).getChildAt(1).performClick(); // 户口簿
        // Picking a category finishes the select screen with a result, which is handed back to the
        // list screen by hand.
        assertTrue(categories.isFinishing());
        shadowOf(materials).receiveResult(forCategory.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        AddMateriallActivity add = open(AddMateriallActivity.class, shadowOf(materials).getNextStartedActivity());
        pickTwoPhotos(add);
        // Waits until both picked photos are in the upload list before submitting.
        Wait.until(() -> add.photoGridFragment.getPhotoResultAdapter().getUploadList().size() == 2);
        add.findViewById(R.id.sumbit_button).performClick();

        Wait.until(add::isFinishing); // after the server saved the material
        // The material saved under category c2 must carry that category's name and the ids of both
        // uploads.
        JsonObject saved = ComponentHandlers.materialsOf("c2").get(0);
        assertEquals("户口簿", saved.get("name").getAsString());
        assertEquals(2, saved.get("picIds").getAsString().split(",").length); // the two uploaded, u1 and u2
        // Every saved id must name a stored picture, which ties the material to the uploads.
        assertTrue(ComponentHandlers.pictures.keySet().containsAll(Arrays.asList(saved.get("picIds").getAsString().split(","))));
    }

    @Test
    public void submittingWhileAPhotoUploadsRecoversFromAFailedUploadAndARejectedSave() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicInteger uploads = new AtomicInteger();
        // The semaphore starts with no permits, so the second and later uploads block until the
        // test releases one.
        Semaphore gate = new Semaphore(0);
        ReplacementServer.replace("POST", "/tongplatform/base/user-info/v1/user/pic-storage/upload", r -> {
            int n = uploads.incrementAndGet();
            if (n > 1) { // the second photo waits; its first upload fails, its second succeeds
                gate.acquire();
            }
            // n is 2 only on the second photo's first try. Its retry is n 3 and succeeds with id
            // u3.
            if (n == 2) {
                throw new ReplacementServer.Fail(500, "upload failed");
            }
            // Upload n answers with id u<n>; for example, the first photo gets u1.
            return JsonParser.parseString("{\"id\":\"u" + n + "\",\"picUrl\":\"/pic/u" + n + "\"}");
        });
        AtomicInteger saves = new AtomicInteger();
        ReplacementServer.replace("POST", "/tongplatform/base/user-info/v1/user/file-storage/", r -> {
            saves.incrementAndGet();
            // Every save is refused, so the second submit must also end with the screen usable
            // again.
            throw new ReplacementServer.Fail(500, "try again later");
        });
        AddMateriallActivity add = open(AddMateriallActivity.class, new Intent(app, AddMateriallActivity.class)
                .putExtra("id", "c2").putExtra(AddMateriallActivity.KEY_NAME, "户口簿").putExtra(AddMateriallActivity.KEY_OPEN_PHOTO, true));
        pickTwoPhotos(add);
        // Only the first upload can finish now, while the second stays blocked on the gate.
        Wait.until(() -> add.photoGridFragment.getPhotoResultAdapter().getUploadList().size() == 1);
        View submit = add.findViewById(R.id.sumbit_button);

        submit.performClick(); // waits for the upload, which fails
        // The latest dialog is taken to be the progress dialog the submit just opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Releasing one permit lets the blocked upload reach the n == 2 failure. The screen must
        // then re-enable submit and close the progress dialog.
        gate.release();
        Wait.until(submit::isEnabled);
        assertFalse(progress.isShowing());

        submit.performClick(); // uploads it again, then the server refuses the save
        assertTrue(progress.isShowing());
        // Lets the retried upload (n 3) succeed. The refused save must then be counted once and
        // submit enabled again.
        gate.release();
        Wait.until(() -> saves.get() == 1 && submit.isEnabled());
        assertFalse(progress.isShowing());
    }
}
