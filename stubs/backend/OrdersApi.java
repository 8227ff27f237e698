package backend;
public class OrdersApi { public OrdersApi(Backend b) { } }
