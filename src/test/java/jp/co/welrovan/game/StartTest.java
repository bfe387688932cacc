package jp.co.welrovan.game;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import jp.co.welrovan.ninjalove.R;

public class StartTest extends GameTest {
    @Test
    public void start() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(View.INVISIBLE, content.getChildAt(1).getVisibility());
        for (int id : new int[] {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.findViewById(R.id.adg_inter_one_close).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.adg_inter_two_close).hasOnClickListeners());
    }
}
