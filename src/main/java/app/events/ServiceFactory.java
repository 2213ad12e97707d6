/*
 * Builds one of three services on each get call, chosen by the kind each constructor fixes: an
 * EventStore for kind 0, a TransportEngine for kind 1 and an EventScheduler for kind 2. Each
 * branch resolves its providers and casts the results, so the casts, not the field names, state
 * what each provider must supply. For example, executorProvider holds the primary clock in kinds 0
 * and 1 but an Executor in kind 2.
 */
package app.events;

import java.util.concurrent.Executor;

import backends.BackendLookup;
import clock.Clock;
import clock.ClockModule;
import factories.DependencyFactory;
import inject.Dependency;
import scheduler.EventScheduler;
import scheduler.Scheduler;
import sync.SyncGuard;
import tasks.MultiProvider;
import transport.TransportEngine;
import upload.Uploader;
import upload.WorkScheduler;
import upload.WorkStarter;
import uploading.UploaderProvider;
import workers.SchedulerProvider;

public final class ServiceFactory implements DependencyFactory {
    public final int kind;
    public final Dependency executorProvider;
    public final Dependency clockProvider;
    public final Dependency workerProvider;
    public final Dependency storeProvider;
    public final Dependency handlerProvider;

    /**
     * Kind 2: the five providers feed EventScheduler in order as executor, backend lookup, work
     * scheduler, event storage and sync guard.
     */
    public ServiceFactory(Dependency p1, Dependency p2, SchedulerProvider p3, Dependency p4, Dependency p5) {
        this.kind = 2;
        this.executorProvider = p1;
        this.clockProvider = p2;
        this.workerProvider = p3;
        this.storeProvider = p4;
        this.handlerProvider = p5;

    }
    /**
     * Kind 0: both clocks and the store config come from module constants; p1 supplies the
     * SchemaManager and p2 is kept as a provider.
     */
    public ServiceFactory(Dependency p1, Dependency p2) {
        this.kind = 0;
        this.executorProvider = ClockModule.PRIMARY_CLOCK;
        this.clockProvider = ClockModule.SECONDARY_CLOCK;
        this.workerProvider = EventStoreModule.CONFIG;
        this.storeProvider = p1;
        this.handlerProvider = p2;
    }
    /**
     * Kind 1: the get result of p1 is cast to Scheduler, so the nested factory must produce one.
     */
    public ServiceFactory(ServiceFactory p1, UploaderProvider p2, MultiProvider p3) {
        this.kind = 1;
        this.executorProvider = ClockModule.PRIMARY_CLOCK;
        this.clockProvider = ClockModule.SECONDARY_CLOCK;
        this.workerProvider = p1;
        this.storeProvider = p2;
        this.handlerProvider = p3;
    }
    @Override
    public final Object get() {
        Object created;
        switch(this.kind){
            case 0: {
                Clock wallClock = (Clock) this.executorProvider.get();
                Clock uptimeClock = (Clock) this.clockProvider.get();
                Object config = this.workerProvider.get();
                Object schemaManager = this.storeProvider.get();
                // handlerProvider is passed as the Dependency itself and is not resolved here, so
                // EventStore receives it unevaluated.
                created = new EventStore(wallClock, uptimeClock, (EventStoreConfig) config, (SchemaManager) schemaManager, this.handlerProvider);
                break;
            }
            case 1: {
                Clock wallClockUtil = (Clock) this.executorProvider.get();
                Clock uptimeClockUtil = (Clock) this.clockProvider.get();
                Scheduler eventGdtService = (Scheduler) this.workerProvider.get();
                Uploader eventPersistenceService = (Uploader) this.storeProvider.get();
                WorkStarter eventTransportService = (WorkStarter) this.handlerProvider.get();

                created = new TransportEngine(wallClockUtil, uptimeClockUtil, eventGdtService, eventPersistenceService, eventTransportService);
                break;
            }
            // Any kind other than 0 and 1 reaches this branch, though the constructors only ever
            // set 2.
            default: {
                Executor executor =  (Executor) this.executorProvider.get();
                BackendLookup backendLookup = (BackendLookup) this.clockProvider.get();
                WorkScheduler worker = (WorkScheduler) this.workerProvider.get();
                EventStorage store = (EventStorage) this.storeProvider.get();
                SyncGuard workScheduler = (SyncGuard) this.handlerProvider.get();
                created = new EventScheduler(executor, backendLookup, worker, store, workScheduler);
            }
        }
        return created;
    }
}
