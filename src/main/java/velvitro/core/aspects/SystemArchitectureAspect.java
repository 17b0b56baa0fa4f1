package velvitro.core.aspects;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * <p->Définit l'architecture du système.</p>
 */
@Aspect
public class SystemArchitectureAspect {

    @Pointcut("within(velvitro.*.gui..*)")
    public void inPresentationLayer() {
        // Point de coupe vide
    }

    @Pointcut("within(velvitro..service..*)")
    public void inServiceLayer() {
        // Point de coupe vide
    }
    
    @Pointcut("within(velvitro..dao..*)")
    public void inDaoLayer() {
        // Point de coupe vide
    }

    @Pointcut("execution(* velvitro..service.*.*(..)) && ! execution(* velvitro.core.aspects.*.*(..))")
    public void serviceOperation() {
        // Point de coupe vide
    }

    /**
     * Matches only classes directly inside a dao package; unlike inDaoLayer, classes in dao
     * subpackages are not included.
     */
    @Pointcut("execution(* velvitro..dao.*.*(..)) && ! execution(* *.*Proxy*.*(..))")
    public void daoOperation() {
        // Point de coupe vide
    }

    @Pointcut("execution(* velvitro.core..*.*(..)) && ! execution(* *.*Proxy*.*(..))")
    public void coreOperation() {
        // Point de coupe vide
    }
    
    /**
     * Every public velvitro method, except those of classes whose name contains Proxy and the
     * CoreService and CoreDao init methods.
     */
    @Pointcut("execution(public * velvitro..*.*(..)) && ! execution(* *.*Proxy*.*(..)) && ! execution(* velvitro.core.service.CoreService.init(..)) && ! execution(* velvitro.core.dao.CoreDao.init(..))")
    public void anyOperation() {
        // Point de coupe vide
    }

}
