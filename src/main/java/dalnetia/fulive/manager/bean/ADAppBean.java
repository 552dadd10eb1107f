package dalnetia.fulive.manager.bean;

/**
 * 广告APP
 */
public class ADAppBean extends AppBean {
}
