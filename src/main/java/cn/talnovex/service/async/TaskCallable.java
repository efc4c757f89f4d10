/*
 * A Callable whose params array is filled in by execute before the pool runs it.
 */
package cn.talnovex.service.async;

import java.util.concurrent.Callable;

abstract class TaskCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
