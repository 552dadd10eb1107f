package dalnetia.fulive.manager.bean;

/**
 * 目录APP
 */
public class DirAppBean extends AppBean {
}
