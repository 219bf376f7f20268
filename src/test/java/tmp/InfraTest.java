package tmp;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class) @org.robolectric.annotation.Config(application = android.app.Application.class)
public class InfraTest {
  @Test public void res() throws Exception {
    android.content.Context c = RuntimeEnvironment.getApplication();
    int id = c.getResources().getIdentifier("app_name","string",c.getPackageName());
    assertEquals("GameMaker", c.getString(id));
    Class.forName("com.bumptech.glide.Glide");
    Class.forName("android.support.multidex.MultiDex");
  }
}
