package galvebex.com.injectors.module;

import dagger.Module;

/**
 * Listed by the screen components; it provides nothing of its own, so the generated builders only
 * check it for null.
 */
@Module
public class ActivityModule {
}
